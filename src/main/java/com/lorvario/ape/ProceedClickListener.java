/*
 * On tap, fires nextText's own click handler through performClick, so proceeding behaves like the
 * next button.
 */
package com.lorvario.ape;

import android.view.View;

class ProceedClickListener implements View.OnClickListener
{
    final Instructions instructions;

    ProceedClickListener(Instructions instructions)
    {
        this.instructions = instructions;
    }

    public void onClick(View view)
    {
        instructions.nextText.performClick();
    }
}
