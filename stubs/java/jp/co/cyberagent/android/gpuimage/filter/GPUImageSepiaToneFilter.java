// Stand-in for GPUImage's GPUImageSepiaToneFilter (a renderer's shader, not rebuilt): holds the intensity.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageSepiaToneFilter extends GPUImageFilter {
    private float intensity;

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }
}
