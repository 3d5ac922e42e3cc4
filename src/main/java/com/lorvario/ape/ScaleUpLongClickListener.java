/*
 * Starts repeated scale-up on a long press. It sets scaleUpRepeating and posts a ScaleUpRepeater
 * on a new Handler after 100 ms; the repeater calls onScaleUp every 100 ms while the flag stays
 * true.
 */
package com.lorvario.ape;

import android.os.Handler;
import android.view.View;
import android.widget.Toast;

class ScaleUpLongClickListener implements View.OnLongClickListener {
    final ImportedImageEditor editor;

    ScaleUpLongClickListener(ImportedImageEditor editor) {
        this.editor = editor;
    }

    @Override
    public boolean onLongClick(View v) {
        try {
            editor.scaleUpRepeating = true;
            // new Handler() binds to the calling thread's Looper, so each scale-up step runs on
            // the thread that got the long press.
            Handler handler = new Handler();
            handler.postDelayed(new ScaleUpRepeater(this, v, handler), 100L);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(editor, "Error in Scale Up Arrow LongClick : " + e.toString(), 0).show();
        }
        editor.scaleUpRepeating = true;
        // Returning true consumes the long press, so no ordinary click is sent for it.
        return true;
    }
}
