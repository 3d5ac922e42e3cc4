/*
 * Turns the editor's opacity seek bar position into an alpha value for the selected style image
 * and shows the raw position in the opacity label. Exceptions are printed and reported in a short
 * toast.
 */
package com.lorvario.ape;

import android.widget.SeekBar;
import android.widget.Toast;

class OpacitySeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final ImportedImageEditor editor;

    OpacitySeekBarListener(ImportedImageEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        try {
            int value = editor.opacitySeekBar.getProgress();
            // Each step adds 25.5, rounded; e.g. position 4 gives round(102.0) = 102, and 10 gives
            // 255.
            int opacity = Math.round(255.0f / 10.0f * value);
            // Position 0 would give alpha 0, so it is raised to 20.
            if (value == 0) {
                opacity = 20;
            }
            editor.opacityLabel.setText(editor.alphaPrefix + String.valueOf(value));
            // As in the scale listener, the image is left unchanged when styleImageViews has one
            // entry or fewer.
            if (editor.styleImageViews.size() > 1) {
                editor.styleImageViews.get(editor.selectedIndex2).setAlpha(opacity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(editor, "Error in Applying common style Opacity : " + e.toString(), 0).show();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
