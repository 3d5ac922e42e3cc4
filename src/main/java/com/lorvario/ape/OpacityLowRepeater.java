/*
 * A Runnable posted to a Handler that calls onOpacityLow on the long-press listener's activity and
 * then posts itself again. The decrease therefore continues in steps until that activity's
 * opacityLowRepeating flag is cleared elsewhere.
 */
package com.lorvario.ape;

import android.os.Handler;
import android.view.View;

// Repeats the opacity decrease every 500 ms while the long press is active
class OpacityLowRepeater implements Runnable {
    OpacityLowRepeater(OpacityLowLongClickListener l, View v, Handler h) {
        listener = l;
        view = v;
        handler = h;
    }

    OpacityLowLongClickListener listener;
    View view;
    Handler handler;

    @Override
    public void run()
    {
        // Repetition stops once opacityLowRepeating turns false. Until then, each step reschedules
        // itself on the same handler.
        if(listener.activity.opacityLowRepeating)
        {
            listener.activity.onOpacityLow(view);
            handler.postDelayed(this, 500);
        }
    }


}
