package com.lorvario.ape;

import android.view.View;

/**
 * Forwards every click to the editor's showMyPointsPopup, whichever view this listener is attached
 * to.
 */
class MyPointsClickListener implements View.OnClickListener {

    final ImportedImageEditor editor;

    MyPointsClickListener(ImportedImageEditor outer) { this.editor = outer; }

    @Override
    public void onClick(View v) {
        editor.showMyPointsPopup();
    }
}
