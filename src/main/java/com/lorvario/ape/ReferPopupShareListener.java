/*
 * Click handler for the refer popup's share button. It shows a prompt toast, builds the share text
 * from the erixareferraltext resource, hands that text to ReferralHandler's share chooser and then
 * closes the static refer popup.
 */
package com.lorvario.ape;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

final class ReferPopupShareListener implements View.OnClickListener{
	final Context context;
	
	ReferPopupShareListener(Context context){
		this.context = context;
	}
	
	@Override
	public void onClick(View v) {
		try{
			
			Toast.makeText(context, "Select a Sharing method..", Toast.LENGTH_LONG).show();
			  // Every occurrence of 694583 in the resource text becomes ReferralHandler.referCode.
			  String referralText = context.getResources()
						.getText(R.string.erixareferraltext).toString().replaceAll("694583", ReferralHandler.referCode);
			  ReferralHandler.showShareChooser(context, referralText);
				// The popup is closed only after the chooser call returns without throwing.
				ReferralHandler.referPopup.dismiss();
				ReferralHandler.referPopup=null;
			
		}
		catch(Exception e){
			e.printStackTrace();
			Toast.makeText(context, "Error in sharing Referral info from Generic Referral Refer Popup : " + e.toString(), Toast.LENGTH_SHORT).show();
		}		
	}
}
