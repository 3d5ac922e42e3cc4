/*
 * Adds the "Mustache" style with a two-in-three chance, then sets the progress bar, if one is
 * given, to 60.
 */
package com.lorvario.ape;

import android.widget.ProgressBar;

import java.util.Random;

class MustacheEffectTask implements Runnable {
    final ImportedImageEditor editor;
    final ProgressBar progressBar;

    MustacheEffectTask(ImportedImageEditor editor, ProgressBar progressBar) {
        this.editor = editor;
        this.progressBar = progressBar;
    }

    @Override
    public void run() {
        // nextInt(3) yields 0, 1 or 2; both 1 and 2 add the style, so only 0 skips it.
        int chance = new Random().nextInt(3);
        if (chance == 1 || chance == 2) {
            editor.addNamedStyle("Mustache");
        }
        // Progress moves to 60 whether or not the style was added.
        if (progressBar != null) {
            progressBar.setProgress(60);
        }
    }
}
