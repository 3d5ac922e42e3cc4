/*
 * Smoothly scrolls the given HorizontalScrollView 300 pixels toward its right each time it runs.
 */
package com.lorvario.ape;

import android.widget.HorizontalScrollView;

class ScrollLongRunnable implements Runnable {
    final ImportedImageEditor editor;
    final HorizontalScrollView scrollView;

    ScrollLongRunnable(ImportedImageEditor editor, HorizontalScrollView scrollView) {
        this.editor = editor;
        this.scrollView = scrollView;
    }

    @Override
    public void run() {
        // smoothScrollBy is relative, so each run adds 300 to the current offset, limited by the
        // scroll range.
        scrollView.smoothScrollBy(300, 0);
    }
}
