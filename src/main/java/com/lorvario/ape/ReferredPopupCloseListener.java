/*
 * Works on the static field in ReferralHandler, so all code that reads referredPopup finds null
 * after this click.
 */
package com.lorvario.ape;

import android.view.View;

/**
 * Closes the referred popup and clears its static reference. The popup must still be set.
 */
final class ReferredPopupCloseListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        ReferralHandler.referredPopup.dismiss();
        ReferralHandler.referredPopup = null;
    }
}
