/*
 * Share button handler for the referred popup. It toasts a prompt, puts referCode into the
 * erixareferraltext resource text, passes that text to ReferralHandler's share chooser and closes
 * referredPopup. It follows the same steps as ReferPopupShareListener, differing only in the popup
 * it closes and the wording of its error toast.
 */
package com.lorvario.ape;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

final class ReferredPopupShareListener implements View.OnClickListener {
    ReferredPopupShareListener(Context context) {
        this.context = context;
    }

    /**
     * Used for the toasts, the resource lookup and the share chooser.
     */
    final Context context;
    @Override
    public void onClick(View v) {
        try
        {
            Toast.makeText(context, "Select a Sharing method..", Toast.LENGTH_LONG).show();
            // replaceAll swaps every occurrence of those fixed digits in the resource text for
            // referCode. A '$' or '\' in referCode is read as replacement syntax.
            String shareString = context.getResources().getText(R.string.erixareferraltext).toString().replaceAll("694583", ReferralHandler.referCode);
            ReferralHandler.showShareChooser(context, shareString);
            // Dismissed only after the chooser is launched. If referredPopup is already null, the
            // share still goes out and the error is toasted.
            ReferralHandler.referredPopup.dismiss();
            ReferralHandler.referredPopup = null;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            Toast.makeText(context, "Error in sharing Referral info from Generic Referred Successful Popup : " +e.toString(), Toast.LENGTH_SHORT).show();
        }

    }
}
