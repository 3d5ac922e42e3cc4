package com.lorvario.ape;

import android.graphics.Color;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

class EffectsScrollerClickListener implements View.OnClickListener {

    final ImportedImageEditor editor;

    EffectsScrollerClickListener(ImportedImageEditor outer) { this.editor = outer; }

    @Override
    public void onClick(View v) {
        try {
            // With effectsToolOpen false, effects load on the thread pool, so this click returns before
            // loading finishes; otherwise used styles are shown.
            if (!editor.effectsToolOpen) {
                editor.new EffectsLoaderTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                editor.effectsIcon.setBackgroundColor(Color.parseColor(editor.highlightColor));
                editor.startBlinkAnimation();
            } else {
                editor.showUsedStyles();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(editor, "Error in Inflating Effects scroller: " + ex.toString(), Toast.LENGTH_SHORT).show();
        }
    }
}
