/*
 * On tap, closes the Instructions activity it was built with by calling finish.
 */
package com.lorvario.ape;

import android.view.View;

class FinishClickListener implements View.OnClickListener
{
    final Instructions instructions;

    FinishClickListener(Instructions instructions)
    {
        this.instructions = instructions;
    }

    public void onClick(View view)
    {
        instructions.finish();
    }
}
