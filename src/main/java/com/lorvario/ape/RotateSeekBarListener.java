/*
 * Reflects the rotate seek bar's value in the rotate label and in the rotation of the selected
 * style image. The start and stop tracking callbacks do nothing.
 */
package com.lorvario.ape;

import android.widget.SeekBar;
import android.widget.Toast;

class RotateSeekBarListener implements SeekBar.OnSeekBarChangeListener{
    final ImportedImageEditor t;

    RotateSeekBarListener(ImportedImageEditor t) {
        this.t = t;
    }
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        try {
            // The value comes from t.rotateSeekBar, not from the seekBar argument.
            int iProgress = t.rotateSeekBar.getProgress();
            int rounded = Math.round(iProgress);

            String progRotateString = String.valueOf(iProgress);
            // The label is rotatePrefix followed by the number; for example, 45 appends "45".
            final String fullRotateText = t.rotatePrefix + progRotateString;
            t.rotateLabel.setText(fullRotateText);

            // The rotation is applied only when more than one style view exists. A selectedIndex2
            // outside the list throws to the toast below.
            if (t.styleImageViews.size() > 1) {
                t.styleImageViews.get(t.selectedIndex2).setRotation((int) (rounded));
            }

        } catch (Exception e) {

            e.printStackTrace();
            Toast.makeText(t, "Error in Applying common style Rotate : " + e.toString(), Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
