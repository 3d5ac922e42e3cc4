/*
 * Seek bar listener that updates the crop label and applies the value as a percent to the selected
 * style image while the bar moves.
 */
package com.lorvario.ape;

import android.widget.SeekBar;
import android.widget.Toast;

class HorizontalCropSeekListener implements SeekBar.OnSeekBarChangeListener
{
    final ImportedImageEditor editor;

    HorizontalCropSeekListener(ImportedImageEditor editor)
    {
        this.editor = editor;
    }

    public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser)
    {
        try
        {
            // The value shown and applied is editor.blurSeek's progress; a progress of 40 shows
            // Horizontal Crop : 40.
            int progress = editor.blurSeek.getProgress();
            editor.blurValue.setText((new StringBuilder()).append("Horizontal Crop : ").append(String.valueOf(progress)).toString());
            // With one or no style view nothing is cropped; otherwise the view at selectedIndex2
            // gets the value.
            if (editor.styleImageViews.size() > 1)
            {
                editor.applyCropPercent(editor.styleImageViews.get(editor.selectedIndex2), progress);
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            Toast.makeText(editor, "Error in Horizontally Cropping Eyeball : " + exception.toString(), 0).show();
        }
    }

    public void onStartTrackingTouch(SeekBar seekBar)
    {
    }

    public void onStopTrackingTouch(SeekBar seekBar)
    {
    }
}
