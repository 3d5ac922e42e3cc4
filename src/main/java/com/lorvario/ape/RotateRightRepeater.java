package com.lorvario.ape;

import android.os.Handler;
import android.view.View;

/**
 * Repeats the right rotation every 100 ms while rotateRightRepeating stays true.
 */
class RotateRightRepeater implements Runnable {
    final RotateRightLongClickListener owner;
    final View view;
    final Handler handler;

    RotateRightRepeater(RotateRightLongClickListener owner, View view, Handler handler) {
        this.owner = owner;
        this.view = view;
        this.handler = handler;
    }

    @Override
    public void run() {
        ImportedImageEditor editor = owner.editor;
        // Once rotateRightRepeating is false, nothing is re-posted and the repeat ends.
        if (editor.rotateRightRepeating) {
            editor.onRotateRight(view);
            handler.postDelayed(this, 100L);
        }
    }
}
