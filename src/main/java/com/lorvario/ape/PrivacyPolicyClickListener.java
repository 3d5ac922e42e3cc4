/*
 * Shows a toast, then passes the privacy policy link from the string resources to the editor's
 * redirectFromPopup.
 */
package com.lorvario.ape;

import android.view.View;

class PrivacyPolicyClickListener implements View.OnClickListener {
	final ImportedImageEditor editor;

	PrivacyPolicyClickListener(ImportedImageEditor editor) {
		this.editor = editor;
	}

	@Override
	public void onClick(View v) {
		this.editor.showCenteredToast2("Opening Privacy Policy Page..");
		ImportedImageEditor importedImageEditor = this.editor;
		importedImageEditor.redirectFromPopup(importedImageEditor.getResources().getText(R.string.erixaprivacypolicylink).toString());
	}
}
