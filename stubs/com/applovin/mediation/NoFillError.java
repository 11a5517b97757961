// Stand-in for AppLovin MAX's load error (AppLovin MAX is not served): no ad is ever filled here.
package com.applovin.mediation;

import android.os.Handler;
import android.os.Looper;

public final class NoFillError implements MaxError {
    private final String adUnitId;

    public NoFillError(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    @Override
    public String getAdLoadFailureInfo() {
        return "No fill for ad unit " + adUnitId;
    }

    /** Reports the failed load to the listener on the main thread, as the SDK does. */
    public static void report(final MaxAdListener listener, final String adUnitId) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdLoadFailed(adUnitId, new NoFillError(adUnitId));
            }
        });
    }
}
