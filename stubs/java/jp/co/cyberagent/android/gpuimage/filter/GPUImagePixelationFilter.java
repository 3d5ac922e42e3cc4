// Stand-in for GPUImage's GPUImagePixelationFilter (a renderer's shader, not rebuilt): holds the pixel size.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImagePixelationFilter extends GPUImageFilter {
    private float pixel;

    public void setPixel(float pixel) {
        this.pixel = pixel;
    }
}
