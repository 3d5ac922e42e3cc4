/*
 * Starts repeated right rotation on a long press. It sets rotateRightRepeating and posts a
 * RotateRightRepeater on a new Handler after 100 ms; the repeater keeps rotating until the flag is
 * false.
 */
package com.lorvario.ape;

import android.os.Handler;
import android.view.View;
import android.widget.Toast;

class RotateRightLongClickListener implements View.OnLongClickListener {
    final ImportedImageEditor editor;

    RotateRightLongClickListener(ImportedImageEditor editor) {
        this.editor = editor;
    }

    @Override
    public boolean onLongClick(View v) {
        try {
            editor.rotateRightRepeating = true;
            // new Handler() binds to the calling thread's Looper, so the repeated rotations run on
            // the thread that got the long press.
            Handler handler = new Handler();
            handler.postDelayed(new RotateRightRepeater(this, v, handler), 100L);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(editor, "Error in Rotate Right Arrow LongClick : " + e.toString(), 0).show();
        }
        editor.rotateRightRepeating = true;
        // Returning true consumes the long press, so no ordinary click is sent for it.
        return true;
    }
}
