// Stand-in for GPUImage's GPUImageContrastFilter (a renderer's shader, not rebuilt): holds the contrast.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageContrastFilter extends GPUImageFilter {
    private float contrast;

    public void setContrast(float contrast) {
        this.contrast = contrast;
    }
}
