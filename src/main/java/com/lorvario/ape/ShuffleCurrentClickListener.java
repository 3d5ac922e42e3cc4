package com.lorvario.ape;

import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import java.util.Random;

/**
 * Starts one ShuffleCurrentStyleTask for the selected style view.
 */
class ShuffleCurrentClickListener implements View.OnClickListener
{
    final ImportedImageEditor editor;
    // Bound to the Looper of the thread that builds the listener, so the task runs on that thread;
    // one handler for every tap, so a tap takes back the loop that an earlier tap started.
    final Handler handler = new Handler();

    ShuffleCurrentClickListener(ImportedImageEditor editor)
    {
        this.editor = editor;
    }

    public void onClick(View view)
    {
        try
        {
            // Other randomising and preview animations are stopped first so only this loop changes
            // the view.
            editor.clearRandomizeCurrentBackground();
            editor.clearRandomizeAllBackground();
            editor.stopShuffles();

            // Both the file-name and count tags are required; the task reads them without null
            // checks.
            if (editor.styleImageViews.get(editor.selectedIndex2).getTag(editor.fileNameTagKey) != null && editor.styleImageViews.get(editor.selectedIndex2).getTag(editor.countTagKey) != null)
            {
                // The toast appears only while currentShuffleToastDue is still true, then the flag is
                // cleared.
                if (editor.currentShuffleToastDue)
                {
                    editor.showCenteredToast("Shuffling Current Style..");
                    editor.currentShuffleToastDue = false;
                }

                Random random = new Random();
                // Clearing this lets the task keep reposting; setting it true elsewhere stops the
                // loop.
                editor.currentShuffleStopped = false;
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(new ShuffleCurrentStyleTask(this, random, handler), 10L);
            }
            else
            {
                editor.showCenteredToast("Could not Shuffle current style");
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            Toast.makeText(editor, "Error in Shuffling current Style : " + exception.toString(), 0).show();
        }
    }
}
