/*
 * Handles a pick in the background-music spinner of ImportedImageEditor. The entry whose text
 * equals the moreBgmsText string opens the browse popup and returns the spinner to position 0. Any
 * other entry sets the editor's loopCount from the number at the start of its label.
 */
package com.lorvario.ape;

import android.view.View;
import android.widget.AdapterView;

class BgmSpinnerListener implements android.widget.AdapterView.OnItemSelectedListener
{

    final ImportedImageEditor editor;

    BgmSpinnerListener(ImportedImageEditor importedimageeditor)
    {
        editor = importedimageeditor;
    }

    public void onItemSelected(AdapterView adapterview, View view, int i, long l)
    {
        String s = adapterview.getItemAtPosition(i).toString();
        if(s != null)
            try
            {
                if(s.equals(editor.getResources().getString(R.string.moreBgmsText)))
                {
                    editor.showBrowseBgmsPopup();
                    // Returning to position 0 keeps the "more" entry from staying selected after
                    // the popup opens.
                    adapterview.setSelection(0);
                } else
                {
                    // The first space-separated token is read as the count, so "3 times" gives 3.
                    // A label with no leading integer throws, and the catch then sets loopCount to
                    // 1.
                    editor.loopCount = Integer.parseInt(s.split(" ")[0]);
                }
            }
            catch (Exception exception)
            {
                editor.loopCount = 1;
            }
    }

    public void onNothingSelected(AdapterView adapterview)
    {
    }
}
