package com.lorvario.ape;

import android.view.View;

class EffectSetupClickListener implements View.OnClickListener {

    final ImportedImageEditor editor;

    EffectSetupClickListener(ImportedImageEditor outer) { this.editor = outer; }

    @Override
    public void onClick(View v) {
        editor.showCenteredToast(editor.toolTitle);
        d.a.a.a.e_2 filter = new d.a.a.a.e_2();
        editor.loadFullSizeImage(editor.imageUri, editor.cropIcon, filter);
        // Resets the effect to the none type and clears the saved type before the sliders are set
        // up.
        editor.currentEffectType = editor.effectTypeNoneA;
        editor.savedEffectType = "";
        editor.setupEffectSliders(v);
    }
}
