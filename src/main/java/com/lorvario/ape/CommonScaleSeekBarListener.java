/*
 * Reacts to moves of the editor's scale seek bar. It turns the bar position into a scale for the
 * selected style image and sets the down and up arrows to full or faded alpha at the limits. It
 * then updates the scale label and resizes the current style. The lower bound is minScale, or
 * minEyeStyleScale when the selected image carries selectedStyleTag. Any exception is printed and
 * shown in a short toast.
 */
package com.lorvario.ape;

import android.widget.SeekBar;
import android.widget.Toast;

class CommonScaleSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final ImportedImageEditor editor;

    CommonScaleSeekBarListener(ImportedImageEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        try {
            // The position is read from editor.scaleSeekBar, not from the callback's seekBar or
            // progress arguments.
            int value = editor.scaleSeekBar.getProgress();
            // The bar position is scaled by 10; e.g. position 7 gives 70.
            int min = Math.round(10 * value);
            int threshold = editor.minScale;
            Object imageTag = editor.styleImageViews.get(editor.selectedIndex2).getTag();
            Object selectedTag = editor.selectedStyleTag;
            // The comparison is by reference. The floor switches to minEyeStyleScale only when the
            // selected view's tag is the same object as selectedStyleTag.
            if (imageTag != null && imageTag == selectedTag) {
                threshold = editor.minEyeStyleScale;
            }
            // Clamps from below: with threshold 50 and min 30 the result is 50, which fades the
            // down arrow.
            int newScale = Math.round(Math.max(threshold, min));
            if (newScale > threshold) {
                editor.scaleDownArrow.setAlpha(1f);
            } else {
                editor.scaleDownArrow.setAlpha(0.3f);
            }
            // The up arrow stays fully visible while the scale is below ten times
            // maxScale.
            if (newScale < editor.maxScale * 10) {
                editor.scaleUpArrow.setAlpha(1f);
            } else {
                editor.scaleUpArrow.setAlpha(0.3f);
            }
            // The label shows the raw bar position, not the scaled value.
            editor.scaleLabel.setText(editor.scalePrefix + String.valueOf(value));
            // With one entry or fewer in styleImageViews, nothing is resized, but the arrows and
            // label still update.
            if (editor.styleImageViews.size() > 1) {
                editor.scaleCurrentStyle(newScale, newScale);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Duration 0 is Toast.LENGTH_SHORT.
            Toast.makeText(editor, "Error in Applying common style Scale : " + e.toString(), 0).show();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
