// Stand-in for Facebook Audience Network's native banner ad (the Audience Network SDK is not served).
package com.facebook.ads;

import android.content.Context;

public class NativeBannerAd extends NativeAdBase {
    public NativeBannerAd(Context context, String placementId) {
        super(context, placementId);
    }
}
