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
            // A single style view with no applied filters has nothing to discard, so no
            // confirmation is shown.
            if(activity.styleImageViews.size() > 1 || activity.appliedFilters.size() > 0 )
            {
                androidx.appcompat.app.l.a_2 builder = new androidx.appcompat.app.l.a_2(activity);
                builder.b("Reset All");
                builder.a("Are you sure to Discard all the changes?");
                builder.b("Yes", activity.dialogClickListener);
                builder.a("No", activity.dialogClickListener);
                builder.c();
                // Set right after the dialog is shown, before the user answers it.
                ImportedImageEditor.pendingLoads = 1;


            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
            Toast.makeText(activity, "Error in Applying Reset All Style : " +e.toString(), Toast.LENGTH_SHORT).show();
        }

    }
}
