// Stand-in for GPUImage's GPUImagePixelationFilter (a renderer's shader, not rebuilt): takes the pixel size.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImagePixelationFilter extends GPUImageFilter {
    /**
     * Ignores the size, which the library passes to its shader.
     */
    public void setPixel(float pixel) {
    }
}
