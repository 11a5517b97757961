// Stand-in for Facebook Audience Network's native ad listener (the Audience Network SDK is not served).
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
