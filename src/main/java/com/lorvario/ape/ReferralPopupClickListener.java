package com.lorvario.ape;

import android.view.View;

/**
 * Forwards every click to the editor's showReferralReferPopup, whichever view carries this
 * listener.
 */
class ReferralPopupClickListener implements View.OnClickListener {

    final ImportedImageEditor editor;

    ReferralPopupClickListener(ImportedImageEditor outer) { this.editor = outer; }

    @Override
    public void onClick(View v) {
        editor.showReferralReferPopup();
    }
}
