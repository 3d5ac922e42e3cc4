/*
 * Runnable that hands the activity's own launch intent to handleNotificationIntent.
 */
package com.lorvario.ape;

class ImportPicStarter implements Runnable {
	final ImportPic pic;

	ImportPicStarter(ImportPic pic) {
		this.pic = pic;
	}

	@Override
	public void run() {
		this.pic.handleNotificationIntent(this.pic.getIntent());
	}
}
