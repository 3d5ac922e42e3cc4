// Stand-in for GPUImage (jp.co.cyberagent.android:gpuimage), an OpenGL ES renderer that is not rebuilt:
// no renderer runs here, so the picture comes back unfiltered, as a copy of the bitmap set.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class GPUImage {
    private Bitmap image;

    /**
     * Ignores the context and does not check for OpenGL ES 2.0, unlike the library, which throws
     * when the device lacks it.
     */
    public GPUImage(Context context) {
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
    }

    public void setFilter(GPUImageFilter filter) {
    }

    public Bitmap getBitmapWithFilterApplied() {
        // A copy, as the caller recycles the bitmap it set.
        Bitmap.Config config = image.getConfig() == null ? Bitmap.Config.ARGB_8888 : image.getConfig();
        return image.copy(config, true);
    }
}
