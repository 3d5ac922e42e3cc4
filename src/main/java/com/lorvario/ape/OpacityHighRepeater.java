/*
 * Repeats the editor's opacity increase every 500 ms while opacityHighRepeating stays true,
 * posting itself again on the given handler. Once that flag turns false, the next run does nothing
 * and the chain ends.
 */
package com.lorvario.ape;

import android.os.Handler;
import android.view.View;

class OpacityHighRepeater implements Runnable
{
    final OpacityHighLongClickListener listener;
    final View view;
    final Handler handler;

    @Override
    public void run()
    {
        if (listener.editor.opacityHighRepeating)
        {
            listener.editor.onOpacityHigh(view);
            handler.postDelayed(this, 500L);
        }
    }

    OpacityHighRepeater(OpacityHighLongClickListener listener, View view, Handler handler)
    {
        this.listener = listener;
        this.view = view;
        this.handler = handler;
    }
}
