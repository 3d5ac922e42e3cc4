/*
 * Adds the "Coolers" style to the editor each time it runs, then moves the progress bar, if one is
 * given, to 40.
 */
package com.lorvario.ape;

import android.widget.ProgressBar;

class CoolersEffectTask implements Runnable {
    final ImportedImageEditor editor;
    final ProgressBar progressBar;

    CoolersEffectTask(ImportedImageEditor editor, ProgressBar progressBar) {
        this.editor = editor;
        this.progressBar = progressBar;
    }

    @Override
    public void run() {
        editor.addNamedStyle("Coolers");
        // progressBar may be null; the style is still added and only the progress step is skipped.
        if (progressBar != null) {
            progressBar.setProgress(40);
        }
    }
}
