/*
 * Runnable that hands a received intent to the ImportPic activity's handleNotificationIntent,
 * reaching it through the receiver's pic field.
 */
package com.lorvario.ape;

import android.content.Intent;

class ImportPicIntentRunnable implements Runnable {
	final Intent intent;
	final ImportPicReceiver receiver;

	ImportPicIntentRunnable(ImportPicReceiver receiver, Intent intent) {
		this.receiver = receiver;
		this.intent = intent;
	}

	@Override
	public void run() {
		this.receiver.pic.handleNotificationIntent(this.intent);
	}
}
