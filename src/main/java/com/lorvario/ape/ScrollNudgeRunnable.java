/*
 * EffectsScrollerTask posts this runnable to scroll the effects strip 300 pixels to the right. The
 * scroll is skipped when currentEffectType equals vignetteKey, contrastKey or brightnessKey, and
 * the strip then stays where it is.
 */
package com.lorvario.ape;

import android.widget.HorizontalScrollView;

class ScrollNudgeRunnable implements Runnable
{

    final ImportedImageEditor.EffectsScrollerTask task;
    final HorizontalScrollView effectsHorizScroller;

    ScrollNudgeRunnable(ImportedImageEditor.EffectsScrollerTask effectsscrollertask, HorizontalScrollView horizontalscrollview)
    {
        task = effectsscrollertask;
        effectsHorizScroller = horizontalscrollview;
    }

    public void run()
    {
        ImportedImageEditor editor = task.this$0;
        if(editor.currentEffectType != editor.vignetteKey && editor.currentEffectType != editor.contrastKey && editor.currentEffectType != editor.brightnessKey)
            effectsHorizScroller.smoothScrollBy(300, 0);
    }
}
