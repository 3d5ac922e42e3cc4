/*
 * Forwards a click to the editor's openFacebookPage and does nothing else.
 */
package com.lorvario.ape;

import android.view.View;

class FacebookPageClickListener implements View.OnClickListener {
	final ImportedImageEditor editor;

	FacebookPageClickListener(ImportedImageEditor editor) {
		this.editor = editor;
	}

	@Override
	public void onClick(View v) {
		this.editor.openFacebookPage();
	}
}
