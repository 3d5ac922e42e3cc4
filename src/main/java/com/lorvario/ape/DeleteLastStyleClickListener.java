/*
 * Asks the user to confirm deleting the most recently added style, with the editor's shared
 * dialogClickListener on both buttons and the static pendingDialogAction set to 2; any exception
 * is printed and shown in a toast.
 */
package com.lorvario.ape;

import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

class DeleteLastStyleClickListener implements View.OnClickListener {
    final ImportedImageEditor editor;

    DeleteLastStyleClickListener(ImportedImageEditor importedImageEditor) {
        this.editor = importedImageEditor;
    }

    @Override
    public void onClick(View v) {
        try {
            // With one style view or none, the click does nothing.
            if (this.editor.styleImageViews.size() > 1) {
                AlertDialog.Builder alert = new AlertDialog.Builder(this.editor);
                alert.setTitle("Delete Recent Style");
                alert.setMessage("Are you sure to Delete the Last added style?");
                alert.setPositiveButton("Yes", this.editor.dialogClickListener);
                alert.setNegativeButton("No", this.editor.dialogClickListener);
                alert.show();
                // show() does not block, so pendingDialogAction is set before the user answers.
                ImportedImageEditor.pendingDialogAction = 2;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this.editor, "Error in Applying Delete Last Style : " + e.toString(), Toast.LENGTH_SHORT).show();
        }
    }
}
