// Stand-in for Facebook Audience Network's AdSize (an ad service, not rebuilt): the banner sizes asked for.
package com.facebook.ads;

public final class AdSize {
    /**
     * The only size here, and it has no width or height, unlike Audience Network's AdSize.
     */
    public static final AdSize RECTANGLE_HEIGHT_250 = new AdSize();

    private AdSize() {
    }
}
