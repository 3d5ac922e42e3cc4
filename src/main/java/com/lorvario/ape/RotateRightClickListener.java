/*
 * Calls the editor's onRotateRight once per tap. Any exception is caught, printed and shown in a
 * short toast, so it does not leave the click handler.
 */
package com.lorvario.ape;

import android.view.View;
import android.widget.Toast;

class RotateRightClickListener implements View.OnClickListener {
    final ImportedImageEditor editor;

    RotateRightClickListener(ImportedImageEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        try {
            editor.onRotateRight(v);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(editor, "Error in Rotate Right Arrow : " + e.toString(), 0).show();
        }
    }
}
