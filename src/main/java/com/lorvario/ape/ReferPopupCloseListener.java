/*
 * Click handler that dismisses ReferralHandler's static refer popup and clears the reference to
 * it.
 */
package com.lorvario.ape;

import android.view.View;

final class ReferPopupCloseListener implements View.OnClickListener{
	@Override
	public void onClick(View v) {
		ReferralHandler.referPopup.dismiss();
		ReferralHandler.referPopup=null;
	}
}
