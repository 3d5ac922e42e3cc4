// Stand-in for GPUImage's GPUImageColorInvertFilter (a renderer's shader, not rebuilt): takes no values.
package jp.co.cyberagent.android.gpuimage.filter;

/**
 * No shader here, unlike the library.
 */
public class GPUImageColorInvertFilter extends GPUImageFilter {
}
