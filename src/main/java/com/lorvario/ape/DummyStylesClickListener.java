/*
 * Handles clicks on the placeholder styles. It always shows a centered toast telling the user to
 * wait and check the connection. It also calls onReset on the editor, but only while the dummy
 * styles are shown and the style list is in dummy mode.
 */
package com.lorvario.ape;

import android.view.View;
import android.widget.Toast;

class DummyStylesClickListener implements View.OnClickListener
{

    final ImportedImageEditor editor;

    DummyStylesClickListener(ImportedImageEditor importedimageeditor)
    {
        editor = importedimageeditor;
    }

    public void onClick(View view)
    {
        try
        {
            editor.showCenteredToast2("Please wait.. Make sure Internet is Connected and Try Again..");
            // Both conditions must hold, so a click that arrives after the list has left dummy
            // mode only shows the message.
            if(editor.dummyStylesShown && editor.styleListMode == editor.dummyListMode)
                editor.onReset();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            Toast.makeText(editor, (new StringBuilder("Error in ClickAction of Dummy MainCat Styles : ")).append(exception.toString()).toString(), Toast.LENGTH_SHORT).show();
        }
    }
}
