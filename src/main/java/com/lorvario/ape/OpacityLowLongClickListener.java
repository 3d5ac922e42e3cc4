/*
 * On a long press sets the editor's opacityLowRepeating flag and posts an OpacityLowRepeater,
 * given this listener, the view and the handler, to run after 500 ms.
 */
package com.lorvario.ape;

import android.os.Handler;
import android.view.View;
import android.widget.Toast;

class OpacityLowLongClickListener implements View.OnLongClickListener {
    OpacityLowLongClickListener(ImportedImageEditor editor) {
        activity = editor;
    }

    ImportedImageEditor activity;
    @Override
    public boolean onLongClick(View v) {
        try
        {
            activity.opacityLowRepeating = true;
            // A Handler created without arguments binds to the calling thread's looper, here the
            // UI thread, so the repeater runs there.
            Handler handler = new Handler();
            handler.postDelayed(new OpacityLowRepeater(this, v, handler), 500);
        }
        catch(Exception e)
        {
            e.printStackTrace();
            Toast.makeText(activity, "Error in Opacity Low Arrow LongClick : " +e.toString(), Toast.LENGTH_SHORT).show();
        }

        activity.opacityLowRepeating = true;
        // Returning true consumes the long press, so no ordinary click is delivered for it as
        // well.
        return true;
    }

}
