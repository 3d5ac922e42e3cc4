/*
 * Posted by RotateLeftLongClickListener. On each tick it calls onRotateLeft on the long-pressed
 * view and re-posts itself on the same handler. The loop ends at the first tick that finds
 * rotateLeftRepeating false.
 */
package com.lorvario.ape;

import android.os.Handler;
import android.view.View;

/**
 * Repeats the left rotation every 100 ms while rotateLeftRepeating stays true.
 */
class RotateLeftRepeater implements Runnable {
    final RotateLeftLongClickListener owner;
    final View view;
    final Handler handler;

    RotateLeftRepeater(RotateLeftLongClickListener owner, View view, Handler handler) {
        this.owner = owner;
        this.view = view;
        this.handler = handler;
    }

    @Override
    public void run() {
        // The editor is reached through the owning listener, not held directly.
        ImportedImageEditor editor = owner.editor;
        // Once the flag is false, nothing is re-posted and the chain stops.
        if (editor.rotateLeftRepeating) {
            editor.onRotateLeft(view);
            handler.postDelayed(this, 100L);
        }
    }
}
