/*
 * Listens to a seek bar and shows each progress change as a "Vertical Crop" label. It also passes
 * the value to the editor's cropVertically for the style image at selectedIndex2. The touch start
 * and stop callbacks do nothing.
 */
package com.lorvario.ape;

import android.widget.SeekBar;
import android.widget.Toast;

class VerticalCropSeekListener implements SeekBar.OnSeekBarChangeListener {

    final ImportedImageEditor editor;

    VerticalCropSeekListener(ImportedImageEditor outer) { this.editor = outer; }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
        try {
            // The value is read from editor.blendSeekBar rather than from progressValue, so the
            // label and the crop follow that bar.
            int progress = editor.blendSeekBar.getProgress();
            editor.blendValueText.setText("Vertical Crop : " + String.valueOf(progress));
            // Cropping needs more than one style image; with fewer, only the label changes.
            if (editor.styleImageViews.size() > 1) {
                editor.cropVertically(editor.styleImageViews.get(editor.selectedIndex2), progress);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(editor, "Error in Vertically Cropping Eyeball : " + ex.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}
}
