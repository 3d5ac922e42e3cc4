/*
 * Wraps a single fullScroll call on the given effects scroller with direction 66, so the scroll
 * can be queued and run later instead of right away.
 */
package com.lorvario.ape;

import android.widget.HorizontalScrollView;

class ScrollToEndRunnable implements Runnable
{

    final ImportedImageEditor editor;
    final HorizontalScrollView effectsHorizScroller;

    ScrollToEndRunnable(ImportedImageEditor importedimageeditor, HorizontalScrollView horizontalscrollview)
    {
        editor = importedimageeditor;
        effectsHorizScroller = horizontalscrollview;
    }

    public void run()
    {
        effectsHorizScroller.fullScroll(66);
    }
}
