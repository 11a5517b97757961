// Stand-in for Facebook Audience Network's native ad base (the Audience Network SDK is not served):
// a load reports no fill to the listener; there is no ad content.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.List;

public abstract class NativeAdBase implements Ad {
    public interface NativeLoadAdConfig {
    }

    public class NativeAdLoadConfigBuilder {
        public NativeAdLoadConfigBuilder withAdListener(NativeAdListener adListener) {
            listener = adListener;
            return this;
        }

        public NativeLoadAdConfig build() {
            return new NativeLoadAdConfig() {
            };
        }
    }

    private final String placementId;
    private NativeAdListener listener;
    private View registeredView;

    protected NativeAdBase(Context context, String placementId) {
        this.placementId = placementId;
    }

    public NativeAdLoadConfigBuilder buildLoadAdConfig() {
        return new NativeAdLoadConfigBuilder();
    }

    /**
     * Every load just posts NO_FILL to the listener on the main thread; the real SDK requests an
     * ad.
     */
    public void loadAd(NativeLoadAdConfig config) {
        final NativeAdListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    l.onError(NativeAdBase.this, AdError.NO_FILL);
                }
            });
        }
    }

    public void unregisterView() {
        registeredView = null;
    }

    public boolean hasCallToAction() {
        return false;
    }

    public String getAdCallToAction() {
        return null;
    }

    public String getAdvertiserName() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }

    public String getSponsoredTranslation() {
        return null;
    }

    /**
     * Only keeps the view, where the real SDK tracks its clicks and impressions.
     */
    public void registerViewForInteraction(View view, MediaView iconView, List<View> clickableViews) {
        registeredView = view;
    }

    public void destroy() {
        registeredView = null;
        listener = null;
    }
}
