/*
 * Click handler built with a CategoryFilterTask; each tap calls applySelection on that task's
 * this$0.
 */
package com.lorvario.ape;

import android.view.View;

class ResetPanelClickListener implements View.OnClickListener
{
    final ImportedImageEditor.CategoryFilterTask owner;

    ResetPanelClickListener(ImportedImageEditor.CategoryFilterTask owner)
    {
        this.owner = owner;
    }

    public void onClick(View view)
    {
        owner.this$0.applySelection();
    }
}
