package com.lorvario.ape;

import android.view.View;

/**
 * Closes the text popup and clears the references to it. addTextPopup must be non-null.
 */
class TextDialogCloseListener implements View.OnClickListener {
    final ImportedImageEditor editor;

    TextDialogCloseListener(ImportedImageEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        editor.addTextPopup.dismiss();
        editor.addTextPopup = null;
        editor.inputField  = null;
    }
}
