/*
 * Button handler that ends the referral entry step by closing its popup.
 */
package com.lorvario.ape;

import android.view.View;

/**
 * Closes the shared referral entry popup and drops the static reference.
 */
final class EnterPopupCloseListener
 implements View.OnClickListener
{
    EnterPopupCloseListener() {
    }

    @Override
    public void onClick(View v) {
        // If an EnterPopupDismissListener is set on this popup, dismiss() also runs it, which
        // hides the keyboard.
        ReferralHandler.enterPopup.dismiss();
        ReferralHandler.enterPopup = null;
    }
}
