/*
 * Slider handler for horizontal stretch of the selected style. It copies the slider's value into
 * the editor's brushSize, which layoutStyle uses as extra width in percent for the selected layer,
 * and lays that layer out again. Failures are caught and shown as a toast.
 */
package com.lorvario.ape;

import android.widget.SeekBar;
import android.widget.Toast;

class HorizontalStretchSeekListener implements SeekBar.OnSeekBarChangeListener {
    HorizontalStretchSeekListener(ImportedImageEditor editor) {
        activity = editor;
    }

    ImportedImageEditor activity;
    @Override
    public void onProgressChanged(SeekBar bar, int progress,
                                  boolean fromUser) {
        try
        {
            // Reads horizontalStretchSeek, not the bar argument. The value is kept in brushSize, which
            // OneDimArrowsClickListener restores onto horizontalStretchSeek when the panel opens.
            activity.brushSize = activity.horizontalStretchSeek.getProgress();
            // With one style view or none, the value is only stored.
            if(activity.styleImageViews.size() > 1)
            {
                // refreshLayout only acts when a layer is selected; with brushSize 50 the layer
                // becomes 1.5 times as wide as at stretch 0, for example 120 pixels grow to 180.
                activity.refreshLayout();
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
            // The toast shows the exception text so a failed layout is visible to the user instead
            // of only in the log.
            Toast.makeText(activity, "Error in Horizontally Cropping Eyeball : " +e.toString(), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

}
