/*
 * Click handler built with a CategoryFilterTask; each tap calls applySelection on that task's
 * this$0, and the view passed in is not read.
 */
package com.lorvario.ape;

import android.view.View;

class ApplyClickListener2 implements View.OnClickListener
{
    final ImportedImageEditor.CategoryFilterTask owner;

    ApplyClickListener2(ImportedImageEditor.CategoryFilterTask owner)
    {
        this.owner = owner;
    }

    public void onClick(View view)
    {
        owner.this$0.applySelection();
    }
}
