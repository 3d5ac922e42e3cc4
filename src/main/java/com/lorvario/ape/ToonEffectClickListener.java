/*
 * Toon button handler. It shows the slide hint, loads the full-size image with a toon filter at
 * threshold 0.3 and 10 quantization levels, sets toonKey as current with savedEffectType cleared,
 * then sets up the effect sliders.
 */
package com.lorvario.ape;

import android.view.View;

class ToonEffectClickListener implements View.OnClickListener {
	final ImportedImageEditor editor;

	@Override
	public void onClick(View view1) {
		editor.showCenteredToast(editor.slideEffectToast);

		jp.wasabeef.picasso.transformations.gpu.ToonFilterTransformation effect = new jp.wasabeef.picasso.transformations.gpu.ToonFilterTransformation(editor, 0.3F, 10F);
		editor.loadFullSizeImage(editor.imageUri, editor.cropIcon, effect);

		editor.currentEffectType = editor.toonKey;
		editor.savedEffectType = "";
		editor.setupEffectSliders(view1);
	}

	ToonEffectClickListener(ImportedImageEditor editor) {
		this.editor = editor;
	}
}
