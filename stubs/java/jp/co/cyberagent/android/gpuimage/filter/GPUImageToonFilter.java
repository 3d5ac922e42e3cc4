// Stand-in for GPUImage's GPUImageToonFilter (a renderer's shader, not rebuilt): takes the threshold and quantization levels.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageToonFilter extends GPUImageFilter {
    /**
     * Both setters ignore their values, which the library passes to its shader.
     */
    public void setThreshold(float threshold) {
    }

    public void setQuantizationLevels(float quantizationLevels) {
    }
}
