// Stand-in for GPUImage's GPUImageKuwaharaFilter (a renderer's shader, not rebuilt): holds the radius.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageKuwaharaFilter extends GPUImageFilter {
    private int radius;

    public void setRadius(int radius) {
        this.radius = radius;
    }
}
