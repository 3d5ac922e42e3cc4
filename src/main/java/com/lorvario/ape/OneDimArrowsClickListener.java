/*
 * Toggles the one-dimensional stretch panel on click. While stretchToolOpen is false it shows a
 * grid, highlights the stretch icon, inflates the onedim_arrows panel into the editor, stores the
 * panel's two seek bars and value texts on the editor and attaches the editor's stretch listeners;
 * otherwise it calls showUsedStyles. Any exception is reported in a toast instead of leaving the
 * handler.
 */
package com.lorvario.ape;

import android.graphics.Color;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

class OneDimArrowsClickListener implements View.OnClickListener {
    OneDimArrowsClickListener(ImportedImageEditor editor) {
        activity = editor;
    }

    ImportedImageEditor activity;
    @Override
    public void onClick(View v) {
        try
        {
            if(!activity.stretchToolOpen)
            {
                activity.showGridPattern(10);
                // Color.parseColor throws on an unparsable highlightColor, and that exception lands in
                // the catch below.
                activity.stretchIcon.setBackgroundColor(Color.parseColor(activity.highlightColor));
                activity.inflateCloudPanel(R.layout.onedim_arrows);
                // These lookups must come after inflateCloudPanel, since the ids belong to the
                // panel it inflates.
                activity.horizontalStretchSeek = (SeekBar) activity.findViewById(R.id.onedim_style_horizontal_scale);
                activity.verticalStretchSeek = (SeekBar) activity.findViewById(R.id.onedim_style_vertical_scale);
                activity.horizontalStretchText = (TextView) activity.findViewById(R.id.onedim_style_horizontal_scale_value_text);
                activity.verticalStretchText = (TextView) activity.findViewById(R.id.onedim_style_vertical_scale_value_text);

                // The bars are preset from the editor's brushSize and brushColor only when a
                // bitmap is loaded; otherwise they keep the layout's values.
                if(activity.currentBitmap != null)
                {
                    activity.horizontalStretchSeek.setProgress(activity.brushSize);
                    activity.verticalStretchSeek.setProgress(activity.brushColor);
                }

                // Listeners are attached after setProgress, so presetting the bars does not fire
                // them.
                activity.horizontalStretchSeek.setOnSeekBarChangeListener(activity.horizontalStretchListener);
                activity.verticalStretchSeek.setOnSeekBarChangeListener(activity.verticalStretchListener);
            }
            else
                activity.showUsedStyles();

        }
        catch(Exception e)
        {
            e.printStackTrace();
            Toast.makeText(activity, "Error in Loading 1D arrows : " +e.toString(), Toast.LENGTH_SHORT).show();
        }

    }
}
