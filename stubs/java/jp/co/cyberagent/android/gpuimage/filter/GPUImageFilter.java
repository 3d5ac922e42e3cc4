// Stand-in for GPUImage's GPUImageFilter (a renderer's shader, not rebuilt): the base of the filters,
// which only take their values.
package jp.co.cyberagent.android.gpuimage.filter;

/**
 * Empty here; the library's base filter compiles and draws shaders.
 */
public class GPUImageFilter {
}
