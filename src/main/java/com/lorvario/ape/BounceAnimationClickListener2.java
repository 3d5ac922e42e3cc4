/*
 * On click, points the editor at its second asset pack and plays a bounce animation on the clicked
 * view, with the editor receiving the animation callbacks.
 */
package com.lorvario.ape;

import android.view.View;
import android.view.animation.AnimationUtils;

class BounceAnimationClickListener2 implements View.OnClickListener
{
    final ImportedImageEditor editor;

    @Override
    public void onClick(View view1)
    {
        // Set before the animation starts, so the editor's animation callbacks already see the
        // second pack root.
        editor.currentAssetRoot = editor.secondPackRoot;
        editor.bounceAnimation2 = AnimationUtils.loadAnimation(editor.getApplicationContext(), R.anim.bounce);
        editor.bounceAnimation2.setAnimationListener(editor);
        view1.startAnimation(editor.bounceAnimation2);
    }

    BounceAnimationClickListener2(ImportedImageEditor editor)
    {
        this.editor = editor;
    }
}
