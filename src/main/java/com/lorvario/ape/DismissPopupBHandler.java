package com.lorvario.ape;

import android.view.View;

final class DismissPopupBHandler implements View.OnClickListener {
	DismissPopupBHandler() {
	}

	@Override
	public void onClick(View v) {
		NotificationPopups.newPopup.dismiss();
		// Expects newPopup to still be set; clearing it marks no popup as open.
		NotificationPopups.newPopup = null;
	}
}
