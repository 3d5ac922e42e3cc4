// Stand-in for GPUImage's GPUImageVignetteFilter (a renderer's shader, not rebuilt): takes the center, color, start and end.
package jp.co.cyberagent.android.gpuimage.filter;

import android.graphics.PointF;

public class GPUImageVignetteFilter extends GPUImageFilter {
    /**
     * All four setters ignore their values, which the library's filter passes to its shader.
     */
    public void setVignetteCenter(PointF vignetteCenter) {
    }

    public void setVignetteColor(float[] vignetteColor) {
    }

    public void setVignetteStart(float vignetteStart) {
    }

    public void setVignetteEnd(float vignetteEnd) {
    }
}
