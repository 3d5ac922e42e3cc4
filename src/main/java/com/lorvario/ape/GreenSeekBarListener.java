/*
 * Handles the third effect slider. Each change saves the green value into savedProgressThree and
 * calls applyEffect, and lifting the finger shows the colour-changed toast.
 */
package com.lorvario.ape;

import android.widget.SeekBar;

class GreenSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final ImportedImageEditor editor;

    GreenSeekBarListener(ImportedImageEditor outer) { this.editor = outer; }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        try {
            // Stores greenSeekBar's position, not the progress argument, so it reads that bar
            // whichever bar fired.
            editor.savedProgressThree = editor.greenSeekBar.getProgress();
            // With the vignette the value becomes savedProgressThree / 255, so 102 gives 0.4
            // green; with the colour overlay it is the green byte of the argb colour.
            editor.applyEffect(fromUser);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The hint appears once the user lifts off the bar.
        editor.showCenteredToast(editor.colourChangedToast);
    }
}
