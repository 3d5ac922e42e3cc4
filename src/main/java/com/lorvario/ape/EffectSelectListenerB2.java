package com.lorvario.ape;

import android.view.View;

class EffectSelectListenerB2 implements View.OnClickListener
{
    final ImportedImageEditor editor;

    @Override
    public void onClick(View view1)
    {
        editor.showCenteredToast(editor.toolTitle);
        d.a.a.a.a.b_2 effect = new d.a.a.a.a.b_2(editor, 2.0F);
        editor.loadFullSizeImage(editor.imageUri, editor.cropIcon, effect);
        editor.currentEffectType = editor.albumName;
        editor.savedEffectType = "";
        editor.setupEffectSliders(view1);
    }

    EffectSelectListenerB2(ImportedImageEditor editor)
    {
        this.editor = editor;
    }
}
