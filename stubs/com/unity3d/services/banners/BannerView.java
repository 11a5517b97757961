// Stand-in for Unity Ads' banner view (the Unity Ads SDK is not served): an empty view whose load
// reports no fill to its listener.
package com.unity3d.services.banners;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

public class BannerView extends RelativeLayout {
    public interface IListener {
        void onBannerLoaded(BannerView bannerAdView);

        void onBannerClick(BannerView bannerAdView);

        void onBannerFailedToLoad(BannerView bannerAdView, BannerErrorInfo errorInfo);

        void onBannerLeftApplication(BannerView bannerAdView);
    }

    private final String placementId;
    private final UnityBannerSize size;
    private IListener listener;

    public BannerView(Activity activity, String placementId, UnityBannerSize size) {
        super(activity);
        this.placementId = placementId;
        this.size = size;
    }

    public void setListener(IListener listener) {
        this.listener = listener;
    }

    /**
     * Never fills in this stub: a set listener always gets onBannerFailedToLoad on the main
     * thread, unlike Unity Ads, which can load a banner.
     */
    public void load() {
        final IListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    l.onBannerFailedToLoad(BannerView.this, new BannerErrorInfo("No fill for placement " + placementId));
                }
            });
        }
    }
}
