/*
 * Adds the "Emojis" style one time in three and, if that style's zip extracts, places it with
 * autoFix. When a progress bar is given, it then sets progress to 90 if the current face style is
 * the male one; otherwise it runs autoEdit.
 */
package com.lorvario.ape;

import android.widget.ProgressBar;

import java.util.Random;

class RandomEmojiTask implements Runnable {
    final ImportedImageEditor editor;
    final ProgressBar progressBar;

    RandomEmojiTask(ImportedImageEditor editor, ProgressBar progressBar) {
        this.editor = editor;
        this.progressBar = progressBar;
    }

    @Override
    public void run() {
        Random rnd = new Random();
        // Only 1 out of 0..2 passes, so about one run in three.
        if (rnd.nextInt(3) == 1) {
            editor.addNamedStyle("Emojis");
            // autoFix runs only when extractStyleZip reports success.
            if (editor.extractStyleZip("Emojis")) {
                editor.autoFix(100, 30.0F, 30.0F, 0.0F, 0.0F);
            }
        }
        // With a null progressBar, neither the 90 step nor autoEdit runs.
        if (progressBar != null) {
            if (editor.currentFaceStyle == editor.maleFaceStyle) {
                progressBar.setProgress(90);
                // Returning here skips autoEdit for the male face style.
                return;
            }
            editor.autoEdit();
        }
    }
}
