package com.lorvario.ape;

import android.view.View;

class DismissTextPopupListener implements View.OnClickListener {

    final BgmItemClickListener owner;

    DismissTextPopupListener(BgmItemClickListener owner) { this.owner = owner; }

    @Override
    public void onClick(View v) {
        // Dismisses the text popup via the owning listener and clears the reference.
        owner.editor.textPopup.dismiss();
        owner.editor.textPopup = null;
    }
}
