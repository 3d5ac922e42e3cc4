/*
 * On tap, marks the tapped view with highlightColor, clears the current-style randomize highlight,
 * shows the arrow controls and randomizes every style once. Any exception in these steps is
 * printed and shown as a short toast.
 */
package com.lorvario.ape;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

class RandomizeAllClickListener implements View.OnClickListener
{
    final ImportedImageEditor editor;

    RandomizeAllClickListener(ImportedImageEditor editor)
    {
        this.editor = editor;
    }

    public void onClick(View view)
    {
        try
        {
            // Color.parseColor throws IllegalArgumentException on an unparsable highlightColor, which
            // the catch turns into a toast.
            view.setBackgroundColor(Color.parseColor(editor.highlightColor));
            editor.clearRandomizeCurrentBackground();
            LinearLayout arrowsWrapper = (LinearLayout)editor.findViewById(R.id.effectsPanel_randomizearrows_wrapper);
            // The wrapper may be absent from the current layout; then the arrows are skipped but
            // randomizeAllStyles still runs.
            if (arrowsWrapper != null)
            {
                // 0 is View.VISIBLE.
                arrowsWrapper.setVisibility(0);
                ImageView backArrow = (ImageView)editor.findViewById(R.id.effectsPanel_randomizearrows_back);
                ImageView resetArrow = (ImageView)editor.findViewById(R.id.effectsPanel_randomizearrows_reset);
                ImageView nextArrow = (ImageView)editor.findViewById(R.id.effectsPanel_randomizearrows_next);
                // The arrows get the editor's allResetListener, allNextListener and
                // allBackListener on each tap, replacing any earlier handlers.
                resetArrow.setOnClickListener(editor.allResetListener);
                nextArrow.setOnClickListener(editor.allNextListener);
                backArrow.setOnClickListener(editor.allBackListener);
            }
            editor.randomizeAllStyles();
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            Toast.makeText(editor, "Error in Randomizing All Styles Listener : " + exception.toString(), 0).show();
        }
    }
}
