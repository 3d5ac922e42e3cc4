/*
 * On tap, stops running shuffles and starts a repeating ShuffleAllStylesTask for each style view
 * that holds a file name and a style count above one. Each task cycles its view through random
 * images from that view's password-protected zip.
 */
package com.lorvario.ape;

import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import java.util.Random;

class ShuffleAllClickListener implements View.OnClickListener
{
    final ImportedImageEditor editor;
    // Bound to the Looper of the thread that builds the listener; one handler for every tap, so a
    // tap takes back the loops that an earlier tap started.
    final Handler handler = new Handler();

    ShuffleAllClickListener(ImportedImageEditor editor)
    {
        this.editor = editor;
    }

    public void onClick(View view)
    {
        try
        {
            editor.clearRandomizeCurrentBackground();
            editor.clearRandomizeAllBackground();
            editor.stopShuffles();
            // Dropping pending tasks before posting new ones stops a second tap from doubling the
            // loops.
            handler.removeCallbacksAndMessages(null);

            // Index 0 is skipped; views lacking either tag, or with a count of 1 or less, keep
            // their image.
            for (int i = 1; i < editor.styleImageViews.size(); i++)
            {
                if (editor.styleImageViews.get(i).getTag(editor.fileNameTagKey) != null && editor.styleImageViews.get(i).getTag(editor.countTagKey) != null)
                {
                    int styleCount = (Integer) editor.styleImageViews.get(i).getTag(editor.countTagKey);
                    String fileName = editor.styleImageViews.get(i).getTag(editor.fileNameTagKey).toString();

                    if (styleCount > 1)
                    {
                        // The toast shows once while allShuffleToastDue is true; later views and
                        // taps skip it after the flag clears.
                        if (editor.allShuffleToastDue)
                        {
                            editor.showCenteredToast("Shuffling All Styles..");
                            editor.allShuffleToastDue = false;
                        }

                        // Zips live in a Zips folder under external storage plus storageSubdir,
                        // each named by the view's file name tag.
                        String zipsDir = Environment.getExternalStorageDirectory() + editor.storageSubdir + "/Zips";
                        net.lingala.zip4j.core.ZipFile zipFile = new net.lingala.zip4j.core.ZipFile(zipsDir + "/" + fileName);
                        zipFile.setPassword(editor.intsToString(ImportedImageEditor.zipPasswordDigits));
                        Random random = new Random();
                        // Cleared before posting, since each task checks this flag and stops when
                        // it is true.
                        editor.allShuffleStopped = false;
                        // Each view gets its own Random; all share the listener's handler.
                        handler.postDelayed(new ShuffleAllStylesTask(this, random, styleCount, zipFile, i, handler), 10L);
                    }
                }
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            Toast.makeText(editor, "Error in Shuffling All Styles : " + exception.toString(), 0).show();
        }
    }
}
