// Stand-in for GPUImage's GPUImageSketchFilter (a renderer's shader, not rebuilt): takes no values.
package jp.co.cyberagent.android.gpuimage.filter;

/**
 * No shader here, unlike the library.
 */
public class GPUImageSketchFilter extends GPUImageFilter {
}
