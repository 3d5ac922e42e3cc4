/*
 * Drives the long-press scale-down loop by shrinking once per run and rescheduling itself on the
 * same handler; listener, view and handler come from ScaleDownLongClickListener.
 */
package com.lorvario.ape;

import android.os.Handler;
import android.view.View;

// Repeats the scale-down step every 100 ms while the flag stays set
class AutoScaleDownRunnable
    implements Runnable
{

    final ScaleDownLongClickListener listener;
    final View view;
    final Handler handler;

    @Override
    public void run()
    {
        ImportedImageEditor editor = listener.editor;
        // Clearing this shared editor flag elsewhere ends the chain, because nothing is reposted
        // once it is false.
        if (editor.scaleDownRepeating)
        {
            editor.onScaleDown(view);
            handler.postDelayed(this, 100L);
        }
    }

    AutoScaleDownRunnable(ScaleDownLongClickListener listener, View view, Handler handler)
    {
        this.listener = listener;
        this.view = view;
        this.handler = handler;
    }
}
