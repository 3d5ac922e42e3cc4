// Stand-in for GPUImage's GPUImageKuwaharaFilter (a renderer's shader, not rebuilt): takes the radius.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageKuwaharaFilter extends GPUImageFilter {
    /**
     * Ignores the radius, which the library passes to its shader.
     */
    public void setRadius(int radius) {
    }
}
