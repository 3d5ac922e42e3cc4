/*
 * Forwards Facebook Audience Network banner ad events to the editor's analytics logger. Clicks,
 * loads and errors are each logged under fixed event ids, tagged with the editor's inputRef;
 * impressions log nothing.
 */
package com.lorvario.ape;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

class BottomBannerAdListener
	implements AdListener
{
	final ImportedImageEditor editor;

	@Override
	public void onAdClicked(Ad ad)
	{
		editor.logContentSelected("id_fan_liststylesbottombanner_clicked", "name_fan_liststylesbottombanner_clicked", editor.inputRef);
	}

	@Override
	public void onAdLoaded(Ad ad)
	{
		editor.logContentSelected("id_fan_liststylesbottombanner_loaded", "name_fan_liststylesbottombanner_loaded", editor.inputRef);
	}

	@Override
	public void onError(Ad ad, AdError aderror)
	{
		// On error the ad's error message takes the place of the fixed name, so the logged name
		// varies with each failure.
		editor.logContentSelected("id_fan_liststylesbottombanner_error", aderror.getErrorMessage(), editor.inputRef);
	}

	@Override
	public void onLoggingImpression(Ad ad)
	{
	}

	BottomBannerAdListener(ImportedImageEditor editor)
	{
		this.editor = editor;
	}
}
