/*
 * Shows the referral popup when ReferralHandler reports a reference made, otherwise the ImportPic
 * popup for the clicked view.
 */
package com.lorvario.ape;

import android.view.View;

class ImportPicMenuClickListener implements View.OnClickListener {
	final ImportPic pic;

	ImportPicMenuClickListener(ImportPic pic) {
		this.pic = pic;
	}

	@Override
	public void onClick(View v) {
		if (ReferralHandler.isReferenceMade()) {
			this.pic.showReferralReferPopup();
		} else {
			this.pic.showPopup(v);
		}
	}
}
