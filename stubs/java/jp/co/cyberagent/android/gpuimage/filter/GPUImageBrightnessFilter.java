// Stand-in for GPUImage's GPUImageBrightnessFilter (a renderer's shader, not rebuilt): holds the brightness.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageBrightnessFilter extends GPUImageFilter {
    private float brightness;

    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }
}
