/*
 * Handles the gallery import button: records the gallery as the pending source, then opens the
 * gallery if storage write permission is already held, or asks for it and shows a toast.
 */
package com.lorvario.ape;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

class GalleryImportClickListener implements View.OnClickListener {
	final ImportPic pic;

	GalleryImportClickListener(ImportPic pic) {
		this.pic = pic;
	}

	@Override
	public void onClick(View v) {
		ImportPic.pendingSource = ImportPic.GALLERY_REQUEST_CODE;
		int permissionResult = ContextCompat.checkSelfPermission(this.pic, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (permissionResult != PackageManager.PERMISSION_GRANTED) {
			this.pic.ensureStoragePermission();
		}
		// The result was read before ensureStoragePermission ran, so a grant given in the prompt
		// does not open the gallery on this click.
		if (permissionResult == PackageManager.PERMISSION_GRANTED) {
			this.pic.openGallery();
			return;
		}
		Toast.makeText(this.pic, "kindly Allow the Permission in order to Import Image from Gallery", Toast.LENGTH_LONG).show();
	}
}
