/*
 * Adds one sticker style. With fewer than two names in the list, it adds "ThugChains" one time in
 * four; otherwise it adds a name picked at random from the list. Afterwards the progress bar, if
 * given, is set to 80.
 */
package com.lorvario.ape;

import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.Random;

class RandomStickerTask implements Runnable {
    final ImportedImageEditor editor;
    final ArrayList list;
    final ProgressBar progressBar;

    RandomStickerTask(ImportedImageEditor editor, ArrayList list, ProgressBar progressBar) {
        this.editor = editor;
        this.list = list;
        this.progressBar = progressBar;
    }

    @Override
    public void run() {
        Random rnd = new Random();
        // An empty or one-item list is not drawn from; its single entry, if any, goes unused.
        if (list.size() < 2) {
            if (rnd.nextInt(4) == 1) {
                editor.addNamedStyle("ThugChains");
            }
        } else {
            // nextInt(size) yields 0..size-1, so idx stays in range; e.g. size 3 picks 0, 1 or 2.
            int idx = rnd.nextInt(list.size());
            // The element is cast to String, so the list must hold strings or a ClassCastException
            // is thrown.
            editor.addNamedStyle((String) list.get(idx));
        }
        if (progressBar != null) {
            progressBar.setProgress(80);
        }
    }
}
