/*
 * Passes a click to the editor's onOpacityHigh with the clicked view, turning any exception it
 * throws into a stack trace and a short toast instead of letting it leave the handler.
 */
package com.lorvario.ape;

import android.view.View;
import android.widget.Toast;

class OpacityHighClickListener implements View.OnClickListener {
    OpacityHighClickListener(ImportedImageEditor editor) {
        activity = editor;
    }

    ImportedImageEditor activity;
    @Override
    public void onClick(View v) {
        try
        {
            activity.onOpacityHigh(v);
        }
        catch(Exception e)
        {
            e.printStackTrace();
            Toast.makeText(activity, "Error in Opacity High Arrow : " +e.toString(), Toast.LENGTH_SHORT).show();
        }

    }
}
