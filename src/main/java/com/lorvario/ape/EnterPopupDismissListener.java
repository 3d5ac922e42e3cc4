/*
 * Dismiss listener for the referral entry popup. It keeps ReferralHandler's popup field in step
 * with the screen and puts the soft keyboard away from the given text field.
 */
package com.lorvario.ape;

import android.widget.EditText;
import android.widget.PopupWindow;

final class EnterPopupDismissListener
 implements PopupWindow.OnDismissListener
{
    final EditText text;

    EnterPopupDismissListener(EditText text) {
        this.text = text;
    }

    /**
     * Runs on every dismissal, including outside touches, so the static reference is always
     * cleared and the keyboard hidden.
     */
    @Override
    public void onDismiss() {
        ReferralHandler.enterPopup = null;
        ReferralHandler.hideKeyboard(text);
    }
}
