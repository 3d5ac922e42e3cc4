/*
 * Holds no state; on click it dismisses the static NotificationPopups.newPopup and then sets that
 * field to null.
 */
package com.lorvario.ape;

import android.view.View;

final class NewPackCloseListener implements View.OnClickListener {
	NewPackCloseListener() {
	}

	@Override
	public void onClick(View v) {
		// Expects newPopup to still be set; clearing it marks no popup as open.
		NotificationPopups.newPopup.dismiss();
		NotificationPopups.newPopup = null;
	}
}
