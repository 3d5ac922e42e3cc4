package com.lorvario.ape;

import android.os.Handler;
import android.view.View;

/**
 * Repeats the scale-up step every 100 ms for as long as scaleUpRepeating stays true.
 */
class ScaleUpRepeater implements Runnable {
    final ScaleUpLongClickListener owner;
    final View view;
    final Handler handler;

    ScaleUpRepeater(ScaleUpLongClickListener owner, View view, Handler handler) {
        this.owner = owner;
        this.view = view;
        this.handler = handler;
    }

    @Override
    public void run() {
        ImportedImageEditor editor = owner.editor;
        // Once scaleUpRepeating is false, nothing is re-posted and the repeat ends.
        if (editor.scaleUpRepeating) {
            editor.onScaleUp(view);
            handler.postDelayed(this, 100L);
        }
    }
}
