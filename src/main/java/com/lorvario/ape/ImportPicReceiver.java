/*
 * Receives broadcasts for ImportPic and posts each intent, wrapped in ImportPicIntentRunnable, to
 * the import_image_layout view so handleNotificationIntent runs on the UI thread.
 */
package com.lorvario.ape;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ImportPicReceiver extends BroadcastReceiver {
	final ImportPic pic;

	ImportPicReceiver(ImportPic pic) {
		this.pic = pic;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		this.pic.findViewById(R.id.import_image_layout).post(new ImportPicIntentRunnable(this, intent));
	}
}
