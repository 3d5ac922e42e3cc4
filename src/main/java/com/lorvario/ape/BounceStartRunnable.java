/*
 * LoadFullSizeImageTask posts this runnable to bounce the editor's market icon. The bounce starts
 * only when the photo has loaded, fewer than two style image views exist, the style list is in its
 * default mode, and neither the market tool nor the market has been opened.
 */
package com.lorvario.ape;

import android.view.View;
import android.view.animation.AnimationUtils;

class BounceStartRunnable implements Runnable {

    final ImportedImageEditor.LoadFullSizeImageTask task;

    BounceStartRunnable(ImportedImageEditor.LoadFullSizeImageTask loadfullsizeimagetask)
    {
        this.task = loadfullsizeimagetask;
    }

    public void run()
    {
        if(task.this$0.photoLoaded && task.this$0.styleImageViews.size() < 2)
        {
            ImportedImageEditor editor = task.this$0;
            if(editor.styleListMode == editor.defaultListMode && !editor.marketToolOpen && !editor.marketOpened)
            {
                View overlayView = editor.overlayView;
                if(overlayView != null && editor.marketIcon != null)
                {
                    // The overlay is shown before the animation starts. The editor is registered
                    // as the animation's listener, so it gets the animation's callbacks.
                    overlayView.setVisibility(0);
                    editor.slideInAnimation = AnimationUtils.loadAnimation(editor.getApplicationContext(), R.anim.stylebuttonbounce);
                    editor.slideInAnimation.setAnimationListener(editor);
                    editor.marketIcon.startAnimation(editor.slideInAnimation);
                }
            }
        }
    }
}
