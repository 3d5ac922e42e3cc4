/*
 * Reports the top banner ad's load, click and error events to the editor's logContentSelected,
 * each tagged with the editor's inputRef; impression callbacks do nothing.
 */
package com.lorvario.ape;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

class BannerAdListener implements AdListener {
	final ImportedImageEditor editor;

	BannerAdListener(ImportedImageEditor editor) {
		this.editor = editor;
	}

	@Override
	public void onAdLoaded(Ad ad) {
		ImportedImageEditor importedImageEditor = this.editor;
		importedImageEditor.logContentSelected("id_fan_addtexttopbanner_loaded", "name_fan_addtexttopbanner_loaded", importedImageEditor.inputRef);
	}

	@Override
	public void onAdClicked(Ad ad) {
		ImportedImageEditor importedImageEditor = this.editor;
		importedImageEditor.logContentSelected("id_fan_addtexttopbanner_clicked", "name_fan_addtexttopbanner_clicked", importedImageEditor.inputRef);
	}

	@Override
	public void onLoggingImpression(Ad ad) {
	}

	@Override
	public void onError(Ad ad, AdError adErrorReason) {
		// On error the ad library's error message goes in the name slot, where the other callbacks
		// pass a fixed event name.
		this.editor.logContentSelected("id_fan_addtexttopbanner_error", adErrorReason.getErrorMessage(), this.editor.inputRef);
	}
}
