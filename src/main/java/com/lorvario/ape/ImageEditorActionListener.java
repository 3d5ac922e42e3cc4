/*
 * Click handler that calls the editor's openFacebookPage whichever view was clicked.
 */
package com.lorvario.ape;

import android.view.View;

class ImageEditorActionListener implements View.OnClickListener{
    final ImportedImageEditor editor;

    ImageEditorActionListener(ImportedImageEditor imageEditor) {
        this.editor = imageEditor;
    }

    @Override
    public void onClick(View v) {
        editor.openFacebookPage();
    }
}
