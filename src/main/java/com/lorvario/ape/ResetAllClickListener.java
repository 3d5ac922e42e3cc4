/*
 * Asks for confirmation before discarding all edits, but only when there is something to reset:
 * more than one entry in styleImageViews or any applied filter, so with one style view and no
 * filters a tap does nothing. Both dialog buttons go to the editor's shared dialogClickListener,
 * and the static pendingDialogAction is set to 1 alongside.
 */
package com.lorvario.ape;

import android.view.View;
import android.widget.Toast;

class ResetAllClickListener implements View.OnClickListener {
    ResetAllClickListener(ImportedImageEditor editor) {
        activity = editor;
    }

    ImportedImageEditor activity;
    @Override
    public void onClick(View v) {
        try
        {
            if(activity.styleImageViews.size() > 1 || activity.appliedFilters.size() > 0 )
            {
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
                builder.setTitle("Reset All");
                builder.setMessage("Are you sure to Discard all the changes?");
                builder.setPositiveButton("Yes", activity.dialogClickListener);
                builder.setNegativeButton("No", activity.dialogClickListener);
                builder.show();
                // show() does not block, so this is set before any button can be pressed and the
                // shared listener already sees 1.
                ImportedImageEditor.pendingDialogAction = 1;


            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
            Toast.makeText(activity, "Error in Applying Reset All Style : " +e.toString(), Toast.LENGTH_SHORT).show();
        }

    }
}
