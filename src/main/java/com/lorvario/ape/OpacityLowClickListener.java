/*
 * Passes a click to the editor's onOpacityLow with the clicked view, turning any exception it
 * throws into a stack trace and a short toast instead of letting it leave the handler.
 */
package com.lorvario.ape;

import android.view.View;
import android.widget.Toast;

class OpacityLowClickListener implements View.OnClickListener {
    OpacityLowClickListener(ImportedImageEditor editor) {
        activity = editor;
    }

    ImportedImageEditor activity;
    @Override
    public void onClick(View v) {
        try
        {
            activity.onOpacityLow(v);
        }
        catch(Exception e)
        {
            e.printStackTrace();
            Toast.makeText(activity, "Error in Opacity Low Arrow : " +e.toString(), Toast.LENGTH_SHORT).show();
        }

    }
}
