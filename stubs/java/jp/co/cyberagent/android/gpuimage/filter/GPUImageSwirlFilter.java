// Stand-in for GPUImage's GPUImageSwirlFilter (a renderer's shader, not rebuilt): takes the radius, angle and center.
package jp.co.cyberagent.android.gpuimage.filter;

import android.graphics.PointF;

public class GPUImageSwirlFilter extends GPUImageFilter {
    /**
     * This setter and the two below ignore their values, which the library passes to its shader.
     */
    public void setRadius(float radius) {
    }

    public void setAngle(float angle) {
    }

    public void setCenter(PointF center) {
    }
}
