/*
 * Closes ImportPic's page popup by working on its fbPagePopup field directly instead of calling
 * closeFbPagePopup().
 */
package com.lorvario.ape;

import android.view.View;

class FbPagePopupDisposeListener implements View.OnClickListener {
    FbPagePopupDisposeListener(ImportPic pic) {
        activity = pic;
    }

    ImportPic activity;
    @Override
    public void onClick(View v) {
        // Expects fbPagePopup to be open. The field is cleared after dismissing.
        activity.fbPagePopup.dismiss();
        activity.fbPagePopup = null;

    }
}
