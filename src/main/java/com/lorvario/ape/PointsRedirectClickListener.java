package com.lorvario.ape;

import android.view.View;

/**
 * Closes the main-category unlock popup and opens the points screen by simulating a click on
 * pointsLabel. It then stores the main category view as headerView, after that click's handler has
 * run.
 */
class PointsRedirectClickListener implements View.OnClickListener {

    final ImportedImageEditor editor;
    final View mainCatView;

    PointsRedirectClickListener(ImportedImageEditor outer, View mainCat) {
        this.editor      = outer;
        this.mainCatView = mainCat;
    }

    @Override
    public void onClick(View v) {
        editor.mainCatUnlockPopup.dismiss();
        editor.mainCatUnlockPopup = null;
        editor.pointsLabel.performClick();
        editor.headerView = mainCatView;
    }
}
