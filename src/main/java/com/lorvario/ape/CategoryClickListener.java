/*
 * Handles a tap on a category view: stores the view and its style config tag on the editor, then
 * picks by the view's type tag what happens next.
 */
package com.lorvario.ape;

import android.view.View;
import android.widget.LinearLayout;

import org.json.JSONObject;

class CategoryClickListener implements View.OnClickListener {
	final ImportedImageEditor editor;

	CategoryClickListener(ImportedImageEditor editor) {
		this.editor = editor;
	}

	@Override
	public void onClick(View v) {
		ImportedImageEditor importedImageEditor = this.editor;
		importedImageEditor.categoryWrapper = (LinearLayout) v;
		importedImageEditor.styleConfig = (JSONObject) v.getTag(this.editor.catConfigTagKey);
		// A missing type tag, or any type other than 1 to 4, runs the main category animation; a
		// type tag that is not an integer makes parseInt throw.
		if (v.getTag(this.editor.catTypeTagKey) == null) {
			this.editor.initiateMainCatAnim(v);
		} else if (Integer.parseInt(v.getTag(this.editor.catTypeTagKey).toString()) == 1 || Integer.parseInt(v.getTag(this.editor.catTypeTagKey).toString()) == 3) {
			// Types 1 and 3 swap in the done listener and fire it at once, so later taps on this
			// view go straight to it.
			v.setOnClickListener(this.editor.doneClickListener);
			v.performClick();
		} else if (Integer.parseInt(v.getTag(this.editor.catTypeTagKey).toString()) == 2 || Integer.parseInt(v.getTag(this.editor.catTypeTagKey).toString()) == 4) {
			this.editor.currentAssetRoot = v.getTag(this.editor.assetRootTagKey).toString();
			this.editor.initiateMainCatAnim(v);
		} else {
			this.editor.initiateMainCatAnim(v);
		}
	}
}
