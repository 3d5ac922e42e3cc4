/*
 * Forwards a click on its view to the editor's closeEditor, using the editor passed at
 * construction.
 */
package com.lorvario.ape;

import android.view.View;

class EditorClickListener implements View.OnClickListener {
    EditorClickListener(ImportedImageEditor editor) {
        activity = editor;
    }

    ImportedImageEditor activity;
    @Override
    public void onClick(View v) {
        activity.closeEditor();

    }
}
