/*
 * On tap, closes sharePopup, shows a toast, marks the rating as shown through
 * setRatingShown(true), and logs one row in the editor's SQLite database.
 */
package com.lorvario.ape;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;

class RateUsClickListener implements View.OnClickListener
{
    final ImportedImageEditor editor;

    RateUsClickListener(ImportedImageEditor editor)
    {
        this.editor = editor;
    }

    public void onClick(View view)
    {
        editor.sharePopup.dismiss();
        editor.sharePopup = null;
        editor.showCenteredToast2("Rate Us in Playstore..");
        editor.setRatingShown(true);
        SQLiteDatabase database = editor.database;
        // Builds the same table as the feedback handler: IF NOT EXISTS makes repeat clicks reuse
        // it, with names from layoutDetail, layoutNote and layoutOwner.
        StringBuilder createBuilder = (new StringBuilder()).append("CREATE TABLE IF NOT EXISTS ").append(editor.layoutDetail).append("(").append(editor.layoutNote).append(" TEXT, ");
        String ownerColumn = editor.layoutOwner;
        StringBuilder createStatement = createBuilder.append(ownerColumn).append(" TEXT);");
        database.execSQL(createStatement.toString());

        SQLiteDatabase insertDatabase = editor.database;
        String insertStatement = (new StringBuilder()).append("INSERT INTO ").append(editor.layoutDetail).append(" VALUES(?,?);").toString();
        // inputLabel and inputHint fill the two columns in order.
        insertDatabase.execSQL(insertStatement, new Object[] {editor.inputLabel, editor.inputHint});
    }
}
