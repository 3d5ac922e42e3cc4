/*
 * Second button handler for the existing-pack popup, with the same dismiss and clear as
 * ExistingPackCloseListener.
 */
package com.lorvario.ape;

import android.view.View;

final class ExistingPackDisposeListener implements View.OnClickListener {
	ExistingPackDisposeListener() {
	}

	@Override
	public void onClick(View v) {
		// Expects existingPopup to still be set; clearing it marks no popup as open.
		NotificationPopups.existingPopup.dismiss();
		NotificationPopups.existingPopup = null;
	}
}
