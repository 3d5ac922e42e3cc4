/*
 * Works only on the static NotificationPopups.newPopup: each click dismisses that popup, then
 * drops the reference.
 */
package com.lorvario.ape;

import android.view.View;

final class NewPackDisposeListener implements View.OnClickListener {
	NewPackDisposeListener() {
	}

	@Override
	public void onClick(View v) {
		NotificationPopups.newPopup.dismiss();
		// Expects newPopup to still be set; clearing it marks no popup as open.
		NotificationPopups.newPopup = null;
	}
}
