/*
 * Dismisses the insufficient-points popup and clears its field, so a later null check can open a
 * new popup.
 */
package com.lorvario.ape;

import android.view.View;

class InsufficientPointsDismissListener implements  View.OnClickListener{
    final CloudCatClickListener holder;

    InsufficientPointsDismissListener(CloudCatClickListener h) {
        this.holder = h;
    }

    public void onClick(View v) {

        holder.editor.insufficientPointsPopup.dismiss();
        holder.editor.insufficientPointsPopup = null;

    }
}
