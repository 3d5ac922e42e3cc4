/*
 * Handles a feedback tap: closes menuPopup, shows a toast, calls sendFeedbackEmail with
 * feedbackEmail and true, then logs the click in the editor's SQLite database.
 */
package com.lorvario.ape;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;

/**
 * Closes the menu popup, starts the feedback mail and records one row per click.
 */
class FeedbackClickListener implements View.OnClickListener
{
    final ImportedImageEditor editor;

    FeedbackClickListener(ImportedImageEditor editor)
    {
        this.editor = editor;
    }

    public void onClick(View view)
    {
        editor.menuPopup.dismiss();
        editor.menuPopup = null;
        editor.showCenteredToast2("Mail Us Your Feedback..");
        editor.sendFeedbackEmail(editor.feedbackEmail, true);
        SQLiteDatabase database = editor.database;
        // IF NOT EXISTS lets each click reuse the table; its name and its two TEXT column names
        // come from layoutDetail, layoutNote and layoutOwner.
        StringBuilder createBuilder = (new StringBuilder()).append("CREATE TABLE IF NOT EXISTS ").append(editor.layoutDetail).append("(").append(editor.layoutNote).append(" TEXT, ");
        String ownerColumn = editor.layoutOwner;
        StringBuilder createStatement = createBuilder.append(ownerColumn).append(" TEXT);");
        database.execSQL(createStatement.toString());

        SQLiteDatabase insertDatabase = editor.database;
        String insertStatement = (new StringBuilder()).append("INSERT INTO ").append(editor.layoutDetail).append(" VALUES(?,?);").toString();
        // inputValue and inputText are bound to the two placeholders in column order, so a repeat
        // click adds another identical row.
        insertDatabase.execSQL(insertStatement, new Object[] {editor.inputValue, editor.inputText});
    }
}
