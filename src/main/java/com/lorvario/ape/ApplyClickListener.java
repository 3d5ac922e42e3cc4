/*
 * Forwards each click on its view to the editor's applyEdits, so all state touched by applying
 * lives in the editor.
 */
package com.lorvario.ape;

import android.view.View;

class ApplyClickListener implements View.OnClickListener {
    final ImportedImageEditor editor;

    ApplyClickListener(ImportedImageEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        editor.applyEdits();
    }
}
