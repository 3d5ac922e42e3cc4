// Stand-in for GPUImage's GPUImageToonFilter (a renderer's shader, not rebuilt): holds the threshold and quantization levels.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageToonFilter extends GPUImageFilter {
    private float threshold;
    private float quantizationLevels;

    public void setThreshold(float threshold) {
        this.threshold = threshold;
    }

    public void setQuantizationLevels(float quantizationLevels) {
        this.quantizationLevels = quantizationLevels;
    }
}
