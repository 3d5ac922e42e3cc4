/*
 * Checks the cloud style search box and acts only when it holds non-blank text. In that case it
 * hides the keyboard, resets the main page, shows a searching status, starts the editor's cloud
 * search and logs the term. Blank input only shows a hint toast, and any exception is printed and
 * toasted.
 */
package com.lorvario.ape;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

class CloudSearchClickListener implements View.OnClickListener
{
    final ImportedImageEditor editor;

    @Override
    public void onClick(View view)
    {
        try{
            EditText edittext = (EditText)editor.findViewById(R.id.search_cloud_styles_edittext);
            // Whitespace-only text counts as empty; a missing EditText or null text falls through
            // both branches and does nothing.
            if (edittext != null && edittext.getText() != null && edittext.getText().toString().trim().length() == 0)
                editor.showCenteredToast("Enter a Search term in the Textbox to Search");
            else
            if (edittext != null && edittext.getText() != null && edittext.getText().toString().trim().length() > 0)
            {
                editor.hideSoftKeyboard(editor.getCurrentFocus());
                editor.setupMainPage();
                TextView textview = (TextView)editor.findViewById(R.id.search_cloud_styles_searchingstatus);
                // 0 is View.VISIBLE, which reveals the searching status label.
                if (textview != null)
                    textview.setVisibility(0);
                Toast.makeText(editor, "Searching in Style Market.. Please Wait..", Toast.LENGTH_LONG).show();
                // The search gets the untrimmed text, while the logged ids use the trimmed term;
                // for example " red " is searched as " red " but logged as id_search_red.
                editor.searchCloudStyles(edittext.getText().toString());
                editor.logContentSelected((new StringBuilder()).append("id_search_").append(edittext.getText().toString().trim()).toString(), (new StringBuilder()).append("name_search_").append(edittext.getText().toString().trim()).toString(), editor.searchContentType);
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            Toast.makeText(editor, (new StringBuilder()).append("Error in cloudSearchListener : ").append(exception.toString()).toString(), 0).show();
        }
    }

    CloudSearchClickListener(ImportedImageEditor editor)
    {
        this.editor = editor;
    }
}
