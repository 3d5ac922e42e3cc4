/*
 * Moves the Instructions pager one image back.
 */
package com.lorvario.ape;

import android.view.View;

class PreviousPageClickListener implements View.OnClickListener
{
    final Instructions instructions;

    PreviousPageClickListener(Instructions instructions)
    {
        this.instructions = instructions;
    }

    public void onClick(View view)
    {
        // At the first image the index stays 0 and no image is loaded, but updateNavButtons still
        // runs.
        if (instructions.index > 0)
        {
            instructions.index = instructions.index - 1;
            instructions.imageView.setImageDrawable(instructions.getResources().getDrawable(instructions.images.get(instructions.index).intValue()));
        }

        instructions.updateNavButtons();
    }
}
