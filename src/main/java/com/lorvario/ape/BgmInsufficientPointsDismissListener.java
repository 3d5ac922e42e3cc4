/*
 * Closes the editor's insufficient-points popup when a button in the background-music flow is
 * clicked; dismiss() runs without a null check, so the popup must be showing.
 */
package com.lorvario.ape;

import android.view.View;

class BgmInsufficientPointsDismissListener implements View.OnClickListener {

    final BgmItemClickListener owner;

    BgmInsufficientPointsDismissListener(BgmItemClickListener owner) { this.owner = owner; }

    @Override
    public void onClick(View v) {
        // Dismisses the insufficient-points popup via the owning listener and clears the reference.
        owner.editor.insufficientPointsPopup.dismiss();
        owner.editor.insufficientPointsPopup = null;
    }
}
