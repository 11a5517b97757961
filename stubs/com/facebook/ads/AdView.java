// Stand-in for Facebook Audience Network's banner view (the Audience Network SDK is not served):
// an empty view that is never filled.
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad {
    private final String placementId;
    private final AdSize adSize;
    private boolean destroyed;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    public void loadAd() {
        // No listener was given, so the unfilled load has no one to tell.
    }

    public void destroy() {
        destroyed = true;
    }
}
