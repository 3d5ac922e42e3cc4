/*
 * Close button of the contest popup; it dismisses and forgets the popup and never uses the pic it
 * holds.
 */
package com.lorvario.ape;

import android.view.View;

/**
 * contestPopup is static, so this closes the popup shared by all ImportPic instances.
 */
class ContestPopupCloseListener implements View.OnClickListener
{
    final ImportPic pic;

    ContestPopupCloseListener(ImportPic pic)
    {
        this.pic = pic;
    }

    public void onClick(View view)
    {
        ImportPic.contestPopup.dismiss();
        ImportPic.contestPopup = null;
    }
}
