/*
 * One step of the selected-style shuffle: it reads the count and file name tags of the view at
 * selectedIndex2, opens that view's zip, shows a random entry, stores brush and bitmap tags,
 * refreshes layouts and re-posts itself. Because the tags are read afresh on each step, a change
 * of selectedIndex2 moves the shuffle to the newly selected view.
 */
package com.lorvario.ape;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.widget.Toast;

import java.io.InputStream;
import java.util.Random;

/**
 * Repeats every 10 ms on the handler's thread, re-randomising the selected style view until
 * currentShuffleStopped becomes true or only one style view is left.
 */
class ShuffleCurrentStyleTask implements Runnable
{
    final ShuffleCurrentClickListener owner;
    final Random random;
    final Handler handler;

    ShuffleCurrentStyleTask(ShuffleCurrentClickListener owner, Random random, Handler handler)
    {
        this.owner = owner;
        this.random = random;
        this.handler = handler;
    }

    public void run()
    {
        try
        {
            if (!owner.editor.currentShuffleStopped && owner.editor.styleImageViews.size() > 1)
            {
                // A missing count tag unboxes from null and throws; the catch then shows a toast
                // and the loop ends without re-posting.
                int styleCount = (Integer) owner.editor.styleImageViews.get(owner.editor.selectedIndex2).getTag(owner.editor.countTagKey);
                String fileName = owner.editor.styleImageViews.get(owner.editor.selectedIndex2).getTag(owner.editor.fileNameTagKey).toString();

                // With a count of 1 or less nothing is shown and the step does not re-post, so the
                // loop stops.
                if (styleCount > 1)
                {
                    String zipsDir = Environment.getExternalStorageDirectory() + owner.editor.storageSubdir + "/Zips";
                    // The zip is opened anew on each step, from the Zips folder under external
                    // storage plus storageSubdir.
                    net.lingala.zip4j.core.ZipFile zipFile = new net.lingala.zip4j.core.ZipFile(zipsDir + "/" + fileName);
                    zipFile.setPassword(owner.editor.intsToString(ImportedImageEditor.zipPasswordDigits));
                    int entryIndex = random.nextInt(styleCount);
                    InputStream inputStream = zipFile.getInputStream((net.lingala.zip4j.model.FileHeader) zipFile.getFileHeaders().get(entryIndex));
                    Drawable drawable = Drawable.createFromStream(inputStream, null);
                    inputStream.close();
                    owner.editor.styleImageViews.get(owner.editor.selectedIndex2).setImageDrawable(drawable);
                    owner.editor.currentBitmap = ((BitmapDrawable)drawable).getBitmap();
                    // The brush tags take the editor's current size and colour, and the bitmap tag
                    // the decoded image, before refreshLayouts runs.
                    owner.editor.styleImageViews.get(owner.editor.selectedIndex2).setTag(owner.editor.brushSizeTagKey, owner.editor.brushSize);
                    owner.editor.styleImageViews.get(owner.editor.selectedIndex2).setTag(owner.editor.brushColorTagKey, owner.editor.brushColor);
                    owner.editor.styleImageViews.get(owner.editor.selectedIndex2).setTag(owner.editor.bitmapTagKey, owner.editor.currentBitmap);
                    owner.editor.refreshLayouts();

                    // Rechecking lets a stop set during this step end the loop.
                    if (!owner.editor.currentShuffleStopped && owner.editor.styleImageViews.size() > 1)
                    {
                        handler.postDelayed(this, 10L);
                    }
                }
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            Toast.makeText(owner.editor, "Error in Shuffling current Style Inner Thread : " + exception.toString(), 0).show();
        }
    }
}
