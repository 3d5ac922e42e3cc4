/*
 * Handles the fourth effect slider. Each move stores the slider's value in savedProgressFour and
 * asks the editor to apply the effect again, and releasing the bar shows the colour-changed toast.
 */
package com.lorvario.ape;

import android.widget.SeekBar;

class BlueSeekBarListener implements SeekBar.OnSeekBarChangeListener{
    final ImportedImageEditor t;

    BlueSeekBarListener(ImportedImageEditor t) {
        this.t = t;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        try {
            // This reads effectSeekBarFour instead of the seekBar argument, so it assumes it is
            // attached to that bar. Errors are only printed.
            t.savedProgressFour = t.effectSeekBarFour.getProgress();
            // applyEffect returns at once when fromUser is false, so the setProgress calls made by
            // setupEffectSliders only store the value and leave the photo alone.
            t.applyEffect(fromUser);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        t.showCenteredToast(t.colourChangedToast);
    }
}
