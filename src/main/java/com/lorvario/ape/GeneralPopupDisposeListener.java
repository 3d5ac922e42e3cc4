/*
 * Dismisses the shared static generalPopup on click and nulls the field, so the next
 * showGeneralPopup call builds a fresh window; it expects the popup to be open.
 */
package com.lorvario.ape;

import android.view.View;

class GeneralPopupDisposeListener implements View.OnClickListener {
    GeneralPopupDisposeListener(NotificationPopups popups) {
        this.popups = popups;
    }

    NotificationPopups popups;

    @Override
    public void onClick(View v) {
        NotificationPopups.generalPopup.dismiss();
        NotificationPopups.generalPopup = null;
    }
}
