package com.lorvario.ape;

import android.view.View;

/**
 * Closes the style popup and clears its reference. stylesHelpPopup must be non-null.
 */
class StyleDialogDismissListener implements View.OnClickListener {
    final ImportedImageEditor editor;

    StyleDialogDismissListener(ImportedImageEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        editor.stylesHelpPopup.dismiss();
        editor.stylesHelpPopup = null;
    }
}
