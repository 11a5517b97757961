// Stand-in for AppLovin MAX's banner view (AppLovin MAX is not served): an empty view whose load
// reports no fill to its listener.
package com.applovin.mediation.ads;

import android.content.Context;
import android.widget.RelativeLayout;

import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.NoFillError;

public class MaxAdView extends RelativeLayout {
    private final String adUnitId;
    private MaxAdViewAdListener listener;
    private boolean autoRefresh;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        NoFillError.report(listener, adUnitId);
    }

    public void startAutoRefresh() {
        autoRefresh = true;
    }

    public void destroy() {
        listener = null;
        autoRefresh = false;
    }
}
