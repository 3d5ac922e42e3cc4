// Stand-in for GPUImage's GPUImageVignetteFilter (a renderer's shader, not rebuilt): holds the center, color, start and end.
package jp.co.cyberagent.android.gpuimage.filter;

import android.graphics.PointF;

public class GPUImageVignetteFilter extends GPUImageFilter {
    private PointF vignetteCenter;
    private float[] vignetteColor;
    private float vignetteStart;
    private float vignetteEnd;

    public void setVignetteCenter(PointF vignetteCenter) {
        this.vignetteCenter = vignetteCenter;
    }

    public void setVignetteColor(float[] vignetteColor) {
        this.vignetteColor = vignetteColor;
    }

    public void setVignetteStart(float vignetteStart) {
        this.vignetteStart = vignetteStart;
    }

    public void setVignetteEnd(float vignetteEnd) {
        this.vignetteEnd = vignetteEnd;
    }
}
