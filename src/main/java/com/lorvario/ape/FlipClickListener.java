package com.lorvario.ape;

import android.view.View;
import android.widget.Toast;

class FlipClickListener implements View.OnClickListener {
    FlipClickListener(ImportedImageEditor editor) {
        activity = editor;
    }

    ImportedImageEditor activity;
    @Override
    public void onClick(View v) {
        try
        {
            // With one child or none, there is no style view to flip.
            if(activity.imageContainer.getChildCount() > 1)
            {
                // isFlipped is a single flag for the editor, not one per view. After
                // selectedIndex2 changes, the next tap follows the previous view's state.
                if(!activity.isFlipped)
                {
                    activity.isFlipped = true;
                    // A scale of -1 mirrors the view horizontally about its pivot; 1 restores it.
                    activity.styleImageViews.get(activity.selectedIndex2).setScaleX(-1.0f);
                }
                else
                {
                    activity.isFlipped = false;
                    activity.styleImageViews.get(activity.selectedIndex2).setScaleX(1.0f);
                }
            }

        }
        catch(Exception e)
        {
            e.printStackTrace();
            Toast.makeText(activity, "Error in Flipping Style : " +e.toString(), Toast.LENGTH_SHORT).show();
        }

    }
}
