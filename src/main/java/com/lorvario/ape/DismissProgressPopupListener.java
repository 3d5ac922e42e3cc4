package com.lorvario.ape;

import android.view.View;

/**
 * Dismisses the editor's progressPopup and nulls the field; it expects the popup to be set when
 * clicked.
 */
class DismissProgressPopupListener implements View.OnClickListener {

    final ImportedImageEditor editor;

    DismissProgressPopupListener(ImportedImageEditor outer) { this.editor = outer; }

    @Override
    public void onClick(View v) {
        editor.progressPopup.dismiss();
        editor.progressPopup = null;
    }
}
