/*
 * Starts repeated left rotation on a long press. It sets rotateLeftRepeating and posts a
 * RotateLeftRepeater on a new Handler after 100 ms; the repeater keeps rotating until the flag is
 * false.
 */
package com.lorvario.ape;

import android.os.Handler;
import android.view.View;
import android.widget.Toast;

class RotateLeftLongClickListener implements View.OnLongClickListener {
    final ImportedImageEditor editor;

    RotateLeftLongClickListener(ImportedImageEditor editor) {
        this.editor = editor;
    }

    @Override
    public boolean onLongClick(View v) {
        try {
            editor.rotateLeftRepeating = true;
            // new Handler() binds to the calling thread's Looper, so the repeated rotations run on
            // the thread that got the long press.
            Handler handler = new Handler();
            handler.postDelayed(new RotateLeftRepeater(this, v, handler), 100L);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(editor, "Error in Rotate Left Arrow LongClick : " + e.toString(), 0).show();
        }
        editor.rotateLeftRepeating = true;
        // Returning true consumes the long press, so no ordinary click is sent for it.
        return true;
    }
}
