// Stand-in for GPUImage's GPUImageSepiaToneFilter (a renderer's shader, not rebuilt): takes the intensity.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageSepiaToneFilter extends GPUImageFilter {
    /**
     * Ignores the intensity, which the library passes to its shader.
     */
    public void setIntensity(float intensity) {
    }
}
