/*
 * Handles selections in a spinner on the editor. When ignoreSpinnerEvent is set the event is
 * swallowed and the flag cleared, so each setting of the flag skips exactly one event. Position 0
 * calls showCategoryResults if categoryResultsShown is true; any other position passes that item's
 * text and position to filterByCategory.
 */
package com.lorvario.ape;

import android.view.View;
import android.widget.AdapterView;

class StyleSpinnerSelectListener implements AdapterView.OnItemSelectedListener {
    StyleSpinnerSelectListener(ImportedImageEditor editor) {
        activity = editor;
    }

    ImportedImageEditor activity;
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // Action on Selection Change
        if(!activity.ignoreSpinnerEvent)
        {
            if(pos != 0)
            {
                String text = parent.getItemAtPosition(pos).toString();
                if(text != null)
                    activity.filterByCategory(text, pos);
            }
            else
            {
                if(activity.categoryResultsShown)
                    activity.showCategoryResults();
            }
        }
        else
        {
            activity.ignoreSpinnerEvent = false;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
