package com.lorvario.ape;

import android.view.View;

/**
 * Forwards every click to the editor's confirmExit, whichever view this listener is attached to.
 */
class ConfirmExitClickListener implements View.OnClickListener {

    final ImportedImageEditor editor;

    ConfirmExitClickListener(ImportedImageEditor outer) { this.editor = outer; }

    @Override
    public void onClick(View v) {
        editor.confirmExit();
    }
}
