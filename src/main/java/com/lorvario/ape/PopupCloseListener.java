/*
 * On click dismisses the static generalPopup and nulls it, just like GeneralPopupDisposeListener;
 * it expects the popup to be open.
 */
package com.lorvario.ape;

import android.view.View;

class PopupCloseListener implements View.OnClickListener {
    PopupCloseListener(NotificationPopups popups) {
        this.popups = popups;
    }

    NotificationPopups popups;

    @Override
    public void onClick(View v) {
        NotificationPopups.generalPopup.dismiss();
        NotificationPopups.generalPopup = null;
    }
}
