/*
 * Opens the editor's background-music browse popup on click. If that fails, it prints the stack
 * trace and shows a short toast with the exception text, and the click does nothing else.
 */
package com.lorvario.ape;

import android.view.View;
import android.widget.Toast;

class BrowseBgmsClickListener implements View.OnClickListener
{

    final ImportedImageEditor editor;

    BrowseBgmsClickListener(ImportedImageEditor importedimageeditor)
    {
        editor = importedimageeditor;
    }

    public void onClick(View view)
    {
        try
        {
            editor.showBrowseBgmsPopup();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            Toast.makeText(editor, (new StringBuilder("Error in Browse BGMs initialize : ")).append(exception.toString()).toString(), Toast.LENGTH_SHORT).show();
        }
    }
}
