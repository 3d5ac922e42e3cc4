package com.lorvario.ape;

import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

class CameraImportClickListener implements View.OnClickListener {
	final ImportPic pic;

	CameraImportClickListener(ImportPic pic) {
		this.pic = pic;
	}

	@Override
	public void onClick(View v) {
		// Records camera (0) as the pending source before any permission request.
		ImportPic.pendingSource = 0;
		int readExtr = ContextCompat.checkSelfPermission(this.pic, "android.permission.WRITE_EXTERNAL_STORAGE");
		if (readExtr != 0) {
			this.pic.ensureStoragePermission();
		}
		// The camera opens only if permission was already granted; otherwise a request and toast
		// follow.
		if (readExtr == 0) {
			this.pic.openCamera();
			return;
		}
		Toast.makeText(this.pic, "kindly Allow the Permission in order to Import Image from Camera", Toast.LENGTH_LONG).show();
	}
}
