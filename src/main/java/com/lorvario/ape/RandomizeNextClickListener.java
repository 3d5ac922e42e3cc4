/*
 * On tap, runs randomizeAllStyles again; an exception is printed and shown as a short toast naming
 * the Next action.
 */
package com.lorvario.ape;

import android.view.View;
import android.widget.Toast;

class RandomizeNextClickListener implements View.OnClickListener
{
    final ImportedImageEditor editor;

    RandomizeNextClickListener(ImportedImageEditor editor)
    {
        this.editor = editor;
    }

    public void onClick(View view)
    {
        try
        {
            editor.randomizeAllStyles();
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            Toast.makeText(editor, "Error in Randomizing All Styles Next : " + exception.toString(), 0).show();
        }
    }
}
