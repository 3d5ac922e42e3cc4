// Stand-in for GPUImage's GPUImageSwirlFilter (a renderer's shader, not rebuilt): holds the radius, angle and center.
package jp.co.cyberagent.android.gpuimage.filter;

import android.graphics.PointF;

public class GPUImageSwirlFilter extends GPUImageFilter {
    private float radius;
    private float angle;
    private PointF center;

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public void setCenter(PointF center) {
        this.center = center;
    }
}
