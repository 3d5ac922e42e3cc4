package com.lorvario.ape;

import android.view.View;

class EffectSelectListenerD2Editor implements View.OnClickListener
{
    final ImportedImageEditor editor;

    @Override
    public void onClick(View view1)
    {
        editor.showCenteredToast(editor.toolTitle);
        d.a.a.a.a.d_2 effect = new d.a.a.a.a.d_2(editor);
        editor.loadFullSizeImage(editor.imageUri, editor.cropIcon, effect);
        editor.currentEffectType = editor.deleteName;
        editor.savedEffectType = "";
        editor.setupEffectSliders(view1);
    }

    EffectSelectListenerD2Editor(ImportedImageEditor editor)
    {
        this.editor = editor;
    }
}
