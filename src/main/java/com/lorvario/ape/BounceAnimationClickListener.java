/*
 * Plays the bounce animation on the clicked view with the editor as its animation listener. Before
 * that, it points currentAssetRoot at firstPackRoot, so the editor's animation callbacks see that
 * root.
 */
package com.lorvario.ape;

import android.view.View;
import android.view.animation.AnimationUtils;

class BounceAnimationClickListener implements View.OnClickListener {

    final ImportedImageEditor editor;

    BounceAnimationClickListener(ImportedImageEditor outer) { this.editor = outer; }

    @Override
    public void onClick(View v) {
        editor.currentAssetRoot = editor.firstPackRoot;
        editor.scaleAnimation = AnimationUtils.loadAnimation(editor.getApplicationContext(), R.anim.bounce);
        editor.scaleAnimation.setAnimationListener(editor);
        v.startAnimation(editor.scaleAnimation);
    }
}
