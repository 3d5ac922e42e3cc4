/*
 * Moves the Instructions pager one image forward, or finishes the activity from the last image.
 */
package com.lorvario.ape;

import android.view.View;

class NextPageClickListener implements View.OnClickListener
{
    final Instructions instructions;

    NextPageClickListener(Instructions instructions)
    {
        this.instructions = instructions;
    }

    public void onClick(View view)
    {
        // With 3 images, index 2 gives 2 >= 2 and finishes; index 0 with an empty list also
        // finishes, as 0 >= -1.
        if (instructions.index >= instructions.images.size() - 1)
        {
            instructions.finish();
        }
        else
        {
            instructions.index = instructions.index + 1;
            instructions.imageView.setImageDrawable(instructions.getResources().getDrawable(instructions.images.get(instructions.index).intValue()));
        }

        instructions.updateNavButtons();
    }
}
