/*
 * Runs one step of the all-styles shuffle for the view at a fixed position: it decodes a random
 * entry from the zip opened by the click listener, shows it, records its bitmap and brush settings
 * in the view's tags, and rescales the image. Each step re-posts itself on the given handler, so
 * the loop runs on that handler's thread and ends when a step does not re-post.
 */
package com.lorvario.ape;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.Toast;

import java.io.InputStream;
import java.util.Random;

/**
 * Reshuffles one style view at a fixed position every 10 ms until allShuffleStopped becomes true or
 * only one view is left.
 */
class ShuffleAllStylesTask implements Runnable
{
    final ShuffleAllClickListener owner;
    final Random random;
    final int styleCount;
    final net.lingala.zip4j.core.ZipFile loader;
    final int position;
    final Handler handler;

    ShuffleAllStylesTask(ShuffleAllClickListener owner, Random random, int styleCount, net.lingala.zip4j.core.ZipFile loader, int position, Handler handler)
    {
        this.owner = owner;
        this.random = random;
        this.styleCount = styleCount;
        this.loader = loader;
        this.position = position;
        this.handler = handler;
    }

    public void run()
    {
        try
        {
            if (!owner.editor.allShuffleStopped && owner.editor.styleImageViews.size() > 1)
            {
                // An entry index from 0 to styleCount-1; the zip must hold at least styleCount
                // headers, so for styleCount 5 headers 0 to 4 may be read.
                int entryIndex = random.nextInt(styleCount);
                InputStream inputStream = loader.getInputStream((net.lingala.zip4j.model.FileHeader)loader.getFileHeaders().get(entryIndex));
                Drawable drawable = Drawable.createFromStream(inputStream, null);
                // The stream is closed once the drawable is built, before the next step opens
                // another.
                inputStream.close();
                owner.editor.styleImageViews.get(position).setImageDrawable(drawable);
                // The cast needs a bitmap image; any other drawable throws, the catch shows a
                // toast and, with no re-post, this view's loop ends.
                owner.editor.currentBitmap = ((BitmapDrawable)drawable).getBitmap();

                // The selected view takes the editor's current brush size and colour; others keep
                // tags they already hold and get the editor's values only when missing.
                if (position == owner.editor.selectedIndex2)
                {
                    owner.editor.styleImageViews.get(position).setTag(owner.editor.brushSizeTagKey, owner.editor.brushSize);
                    owner.editor.styleImageViews.get(position).setTag(owner.editor.brushColorTagKey, owner.editor.brushColor);
                }
                else
                {
                    if (owner.editor.styleImageViews.get(position).getTag(owner.editor.brushSizeTagKey) != null)
                    {
                        owner.editor.styleImageViews.get(position).setTag(owner.editor.brushSizeTagKey, owner.editor.styleImageViews.get(position).getTag(owner.editor.brushSizeTagKey));
                    }
                    else
                    {
                        owner.editor.styleImageViews.get(position).setTag(owner.editor.brushSizeTagKey, owner.editor.brushSize);
                    }

                    if (owner.editor.styleImageViews.get(position).getTag(owner.editor.brushColorTagKey) != null)
                    {
                        owner.editor.styleImageViews.get(position).setTag(owner.editor.brushColorTagKey, owner.editor.styleImageViews.get(position).getTag(owner.editor.brushColorTagKey));
                    }
                    else
                    {
                        owner.editor.styleImageViews.get(position).setTag(owner.editor.brushColorTagKey, owner.editor.brushColor);
                    }
                }

                owner.editor.styleImageViews.get(position).setTag(owner.editor.bitmapTagKey, owner.editor.currentBitmap);
                owner.editor.applyScaleToImage(position);

                // The flag and view count are checked again, so a stop set during this step ends
                // the loop without one more post.
                if (!owner.editor.allShuffleStopped && owner.editor.styleImageViews.size() > 1)
                {
                    handler.postDelayed(this, 10L);
                }
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            Toast.makeText(owner.editor, "Error in Shuffling All Styles Inner Thread: " + exception.toString(), 0).show();
        }
    }
}
