/*
 * When run, smoothly scrolls the given horizontal scroll view 130 pixels to the right; it takes
 * effect when run from the view's post queue.
 */
package com.lorvario.ape;

import android.widget.HorizontalScrollView;

class ScrollByRunnable implements Runnable
{
    final StyleColorClickListener listener;
    final HorizontalScrollView scrollView;

    @Override
    public void run()
    {
        scrollView.smoothScrollBy(130, 0);
    }

    ScrollByRunnable(StyleColorClickListener listener, HorizontalScrollView scrollView)
    {
        this.listener = listener;
        this.scrollView = scrollView;
    }
}
