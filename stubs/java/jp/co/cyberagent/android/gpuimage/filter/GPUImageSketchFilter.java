// Stand-in for GPUImage's GPUImageSketchFilter (a renderer's shader, not rebuilt): nothing to hold.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageSketchFilter extends GPUImageFilter {
}
