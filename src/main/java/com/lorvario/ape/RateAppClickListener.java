/*
 * Shows the appplaystore string as a toast, then calls the editor's openPlayStore with false.
 */
package com.lorvario.ape;

import android.view.View;

class RateAppClickListener implements View.OnClickListener {
	final ImportedImageEditor editor;

	RateAppClickListener(ImportedImageEditor editor) {
		this.editor = editor;
	}

	@Override
	public void onClick(View v) {
		ImportedImageEditor importedImageEditor = this.editor;
		importedImageEditor.showCenteredToast2(importedImageEditor.getResources().getString(R.string.appplaystore));
		this.editor.openPlayStore(false);
	}
}
