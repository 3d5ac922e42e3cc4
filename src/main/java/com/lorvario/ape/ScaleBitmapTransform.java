/*
 * Picasso transformation that shrinks or enlarges a loaded bitmap to the target width or height
 * while keeping its proportions.
 */
package com.lorvario.ape;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

public class ScaleBitmapTransform implements Transformation
{
    private final int width;
    private final int height;

    public ScaleBitmapTransform(int width, int height)
    {
        this.width = width;
        this.height = height;
    }

    // Scales the longer side to the target size and keeps the aspect ratio.
    public Bitmap transform(Bitmap bitmap)
    {
        int scaledWidth;
        int scaledHeight;

        // A 400x300 source with target 200x200 takes this branch: ratio 0.75, result 200x150.
        // Square sources take the else branch, so 300x300 becomes 200x200 and 300x600 becomes
        // 100x200.
        if (bitmap.getWidth() > bitmap.getHeight())
        {
            scaledWidth = width;
            int bitmapHeight = bitmap.getHeight();
            int bitmapWidth = bitmap.getWidth();
            double ratio = (double)bitmapHeight / (double)bitmapWidth;
            scaledHeight = (int)((double)scaledWidth * ratio);
        }
        else
        {
            scaledHeight = height;
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            double ratio = (double)bitmapWidth / (double)bitmapHeight;
            scaledWidth = (int)((double)scaledHeight * ratio);
        }

        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, false);

        // Picasso expects the source to be recycled when a new bitmap is returned;
        // createScaledBitmap can hand back the same object when sizes match, and that one is not
        // recycled.
        if (scaledBitmap != bitmap)
        {
            bitmap.recycle();
        }

        return scaledBitmap;
    }

    public String key()
    {
        // A key such as 200x200 keeps cached results for different target sizes apart.
        return (new StringBuilder()).append(width).append("x").append(height).toString();
    }
}
