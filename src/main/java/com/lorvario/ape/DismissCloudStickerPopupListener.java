package com.lorvario.ape;

import android.view.View;

/**
 * Through the owning CloudCatClickListener's editor, dismisses stickerPopup and clears the
 * reference; the popup must not be null.
 */
class DismissCloudStickerPopupListener implements View.OnClickListener {

    final CloudCatClickListener owner;

    DismissCloudStickerPopupListener(CloudCatClickListener owner) { this.owner = owner; }

    @Override
    public void onClick(View v) {
        owner.editor.stickerPopup.dismiss();
        owner.editor.stickerPopup = null;
    }
}
