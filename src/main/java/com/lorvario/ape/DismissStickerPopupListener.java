package com.lorvario.ape;

import android.view.View;

/**
 * Through the owning BgmItemClickListener's editor, dismisses stickerPopup and clears the
 * reference; the popup must not be null.
 */
class DismissStickerPopupListener implements View.OnClickListener {

    final BgmItemClickListener owner;

    DismissStickerPopupListener(BgmItemClickListener owner) { this.owner = owner; }

    @Override
    public void onClick(View v) {
        owner.editor.stickerPopup.dismiss();
        owner.editor.stickerPopup = null;
    }
}
