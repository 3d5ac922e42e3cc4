package com.lorvario.ape;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

/**
 * Feeds each touch to the editor's scale, tap and rotation detectors, but only while
 * imageContainer holds more than one child. The touch is consumed in every case.
 */
class StyleTouchListener implements View.OnTouchListener {

    final ImportedImageEditor editor;

    StyleTouchListener(ImportedImageEditor outer) { this.editor = outer; }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        try {
            // With one child or none, touches are consumed but no detector sees them.
            if (editor.imageContainer.getChildCount() > 1) {
                editor.scaleDetector.onTouchEvent(event);
                editor.tapDetector.onTouchEvent(event);
                editor.rotationDetector.onTouchEvent(event);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(editor, "Error in detecting style : " + ex.toString(), Toast.LENGTH_SHORT).show();
        }
        // true is returned even after an error, so the view never gets the touch.
        return true;
    }
}
