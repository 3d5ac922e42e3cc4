// Stand-in for Facebook Audience Network's AdView (an ad service, not rebuilt): an empty banner that
// serves no ad; each loadAd() reports that through the listener's onError on the main thread.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;

public class AdView extends LinearLayout implements Ad {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener listener;

    /**
     * The placement ID and size are ignored here; Audience Network's AdView uses them to request
     * and size the banner.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(() -> {
            if (listener != null) {
                listener.onError(this, new AdError("No ad is served by this build"));
            }
        });
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }
}
