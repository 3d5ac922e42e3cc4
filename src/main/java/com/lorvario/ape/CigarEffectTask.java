/*
 * Adds the "Cigar" style to the editor one time in four, then runs autoEdit on every run.
 */
package com.lorvario.ape;

import java.util.Random;

class CigarEffectTask implements Runnable {
    final ImportedImageEditor editor;

    CigarEffectTask(ImportedImageEditor editor) {
        this.editor = editor;
    }

    @Override
    public void run() {
        // nextInt(4) yields 0 to 3, and only 1 adds the style: about a 25% chance.
        if (new Random().nextInt(4) == 1) {
            editor.addNamedStyle("Cigar");
        }
        editor.autoEdit();
    }
}
