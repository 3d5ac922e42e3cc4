package com.lorvario.ape;

import android.view.View;

class MainCatUnlockClickListener implements View.OnClickListener {

    final ImportedImageEditor editor;
    final View mainCatView;

    MainCatUnlockClickListener(ImportedImageEditor outer, View mainCat) {
        this.editor      = outer;
        this.mainCatView = mainCat;
    }

    @Override
    public void onClick(View v) {
        // mainCatPrice acts as the unlock price; 120 points with a price of 50 leaves 70. The
        // balance never goes negative here.
        if (editor.bonusTotal >= editor.mainCatPrice) {
            editor.bonusTotal -= editor.mainCatPrice;
            editor.updatePointsInDatabase();
            editor.mainCatUnlockPopup.dismiss();
            editor.mainCatUnlockPopup = null;
            editor.startMainCat(mainCatView);
        } else {
            editor.showCenteredToast2("Insufficient Points.. Use Watch to Open instead");
        }
    }
}
