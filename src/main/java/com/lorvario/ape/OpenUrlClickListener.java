/*
 * Opens the stored URL with an ACTION_VIEW intent started from the given context.
 */
package com.lorvario.ape;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class OpenUrlClickListener implements View.OnClickListener {
	final Context context;
	final NotificationPopups popups;
	final String url;

	OpenUrlClickListener(NotificationPopups notificationPopups, Context context, String url) {
		this.popups = notificationPopups;
		this.context = context;
		this.url = url;
	}

	@Override
	public void onClick(View v) {
		// If no installed app can handle the URL, startActivity throws ActivityNotFoundException,
		// which this handler does not catch.
		this.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(this.url)));
	}
}
