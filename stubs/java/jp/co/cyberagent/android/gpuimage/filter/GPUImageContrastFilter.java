// Stand-in for GPUImage's GPUImageContrastFilter (a renderer's shader, not rebuilt): takes the contrast.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageContrastFilter extends GPUImageFilter {
    /**
     * Ignores the value, which the library passes to its shader.
     */
    public void setContrast(float contrast) {
    }
}
