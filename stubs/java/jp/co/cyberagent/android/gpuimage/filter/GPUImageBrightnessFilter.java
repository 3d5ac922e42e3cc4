// Stand-in for GPUImage's GPUImageBrightnessFilter (a renderer's shader, not rebuilt): takes the brightness.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageBrightnessFilter extends GPUImageFilter {
    /**
     * Ignores the value, which the library's filter passes to its shader.
     */
    public void setBrightness(float brightness) {
    }
}
