/*
 * Forwards a click on its view to the editor's showReferralReferPopup, using the editor passed at
 * construction.
 */
package com.lorvario.ape;

import android.view.View;

class EditorActionClickListener implements View.OnClickListener {
    EditorActionClickListener(ImportedImageEditor editor) {
        activity = editor;
    }

    ImportedImageEditor activity;
    @Override
    public void onClick(View v) {
        activity.showReferralReferPopup();
    }
}
