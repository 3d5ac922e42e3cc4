/*
 * Runs one scale-up step per click through the editor's onScaleUp; any exception is printed and
 * reported in a short toast instead of leaving the click handler.
 */
package com.lorvario.ape;

import android.view.View;
import android.widget.Toast;

class ScaleUpClickListener implements View.OnClickListener {
    ScaleUpClickListener(ImportedImageEditor editor) {
        this.editor = editor;
    }
    
    final ImportedImageEditor editor;
    
    @Override
    public void onClick(View v)
    {
        try {
            this.editor.onScaleUp(v);
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(this.editor, "Error in Scale Up Arrow : " + ex.toString(), Toast.LENGTH_SHORT).show();
        }
    }
}
