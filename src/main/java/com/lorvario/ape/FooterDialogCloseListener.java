package com.lorvario.ape;

import android.view.View;

/**
 * Closes the footer popup and clears its reference. morePopup must be non-null.
 */
class FooterDialogCloseListener implements View.OnClickListener {
    final ImportedImageEditor editor;

    FooterDialogCloseListener(ImportedImageEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        editor.morePopup.dismiss();
        editor.morePopup = null;
    }
}
