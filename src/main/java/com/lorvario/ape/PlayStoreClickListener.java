/*
 * On tap, shows the appplaystore string resource as a centred toast and then opens the rating page
 * through openRateUsPage.
 */
package com.lorvario.ape;

import android.view.View;

class PlayStoreClickListener implements View.OnClickListener
{
    final ImportedImageEditor editor;

    PlayStoreClickListener(ImportedImageEditor editor)
    {
        this.editor = editor;
    }

    public void onClick(View view)
    {
        editor.showCenteredToast2(editor.getResources().getString(R.string.appplaystore));
        editor.openRateUsPage();
    }
}
