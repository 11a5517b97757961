// Stand-in for IronSource (the IronSource SDK is not served): nothing is ever available, so a
// load or show reports its failure to the listener the app set.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.EnumSet;
import java.util.Set;

public class IronSource {
    public enum AD_UNIT { REWARDED_VIDEO, INTERSTITIAL, OFFERWALL, BANNER }

    private static final Set<AD_UNIT> INITIALIZED = EnumSet.noneOf(AD_UNIT.class);
    private static String appKey;
    private static RewardedVideoListener rewardedVideoListener;
    private static InterstitialListener interstitialListener;

    /**
     * Only the key and ad units are recorded in this stub; unlike the IronSource SDK, no network
     * setup happens.
     */
    public static void init(Activity activity, String key, AD_UNIT... adUnits) {
        appKey = key;
        if (adUnits.length == 0) {
            adUnits = AD_UNIT.values();
        }
        for (AD_UNIT unit : adUnits) {
            INITIALIZED.add(unit);
        }
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    /**
     * Always false here, unlike IronSource, where it reports whether a rewarded video has loaded.
     */
    public static boolean isRewardedVideoAvailable() {
        return false;
    }

    public static void showRewardedVideo() {
        final RewardedVideoListener l = rewardedVideoListener;
        if (l != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    l.onRewardedVideoAdShowFailed(noAds());
                }
            });
        }
    }

    public static void loadInterstitial() {
        final InterstitialListener l = interstitialListener;
        if (l != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    l.onInterstitialAdLoadFailed(noAds());
                }
            });
        }
    }

    /**
     * Always false here, because interstitials never load in this stub.
     */
    public static boolean isInterstitialReady() {
        return false;
    }

    public static void showInterstitial() {
        final InterstitialListener l = interstitialListener;
        if (l != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    l.onInterstitialAdShowFailed(noAds());
                }
            });
        }
    }

    private static IronSourceError noAds() {
        return new IronSourceError(IronSourceError.ERROR_CODE_NO_ADS_TO_SHOW, "No ads to show");
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
