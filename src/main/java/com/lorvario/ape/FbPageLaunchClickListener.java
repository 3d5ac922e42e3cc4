/*
 * Click handler that holds one ImportPic activity and asks it to close its page popup on every
 * click.
 */
package com.lorvario.ape;

import android.view.View;

class FbPageLaunchClickListener implements View.OnClickListener {
    FbPageLaunchClickListener(ImportPic pic) {
        activity = pic;
    }

    ImportPic activity;
    @Override
    public void onClick(View v) {
        // Same action as FbPageLinkClickListener: the activity closes the page popup.
        activity.closeFbPagePopup();

    }
}
