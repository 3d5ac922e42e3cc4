/*
 * Confirm button of ImportPic's contest popup. After the popup closes, either the contest bitmap
 * already in memory is saved and opened in the editor with the contest request code, or a
 * ContestImageLoader task is started to fetch the image from imageUrl. The URL and context are
 * captured when the listener is created, so they stay fixed for its lifetime.
 */
package com.lorvario.ape;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;

//confirm import image listener
class ContestJoinClickListener implements View.OnClickListener {
    final ImportPic pic;
    final String imageUrl;
    final Context context;

    ContestJoinClickListener(ImportPic pic, String imageUrl, Context context) {
        this.pic = pic;
        this.imageUrl=imageUrl;
        this.context=context;
    }

    @Override
    public void onClick(View v) {
        // The popup is closed and its reference cleared before either load path runs.
        pic.contestPopup.dismiss();
        // This is the same static field that ContestPopupCloseListener reaches through the
        // ImportPic class, here accessed through the instance.
        pic.contestPopup=null;

        if (pic.contestBitmap != null)
        {
            // An already loaded bitmap is saved with the appNameShort + "_" prefix and opened
            // directly.
            Uri selectedImageUri = pic.saveContestImage(pic.contestBitmap, pic.contestImageFolder, (pic.appNameShort +"_"));
            // No Uri while the storage permission is still asked for.
            if (selectedImageUri != null) {
                pic.openImageEditor(selectedImageUri, ImportPic.CONTEST_IMG_REQUEST_CODE);
            }
        }
        else
        {
            // Otherwise the image is loaded on the thread pool executor, so this task need not
            // wait behind other AsyncTasks.
            pic.new ContestImageLoader()//load the image in the background
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, imageUrl, context, pic.contestType,true);
        }
    }
}
