/*
 * Starts the repeating scale-down on a long press: sets the editor's scaleDownRepeating flag and
 * posts the first AutoScaleDownRunnable after 100 ms on a new Handler, which keeps reposting
 * itself.
 */
package com.lorvario.ape;

import android.os.Handler;
import android.view.View;
import android.widget.Toast;

class ScaleDownLongClickListener
    implements android.view.View.OnLongClickListener
{

    final ImportedImageEditor editor;

    @Override
    public boolean onLongClick(View v)
    {
        try
        {
            editor.scaleDownRepeating = true;
            Handler h = new Handler();
            h.postDelayed(new AutoScaleDownRunnable(this, v, h), 100L);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Toast.makeText(editor, "Error in Scale Down Arrow LongClick : " + e.toString(), 0).show();
        }
        editor.scaleDownRepeating = true;
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }

    ScaleDownLongClickListener(ImportedImageEditor editor)
    {
        this.editor = editor;
    }
}
