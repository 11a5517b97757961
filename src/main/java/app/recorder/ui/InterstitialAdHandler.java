/*
 * A Facebook Audience Network interstitial listener for getCoins that shows the ad as soon as it
 * loads. All other events are ignored.
 */
package app.recorder.ui;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.selnedor.nitian.screenrecorder.getCoins;

public class InterstitialAdHandler implements InterstitialAdListener {
    public final getCoins owner;

    public InterstitialAdHandler(getCoins coins) {
        owner = coins;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Reads the ad stored on the owner rather than the callback's Ad argument.
        InterstitialAd interstitial = owner.interstitialAd;
        if (interstitial != null) {
            interstitial.show();
            // Cleared after show, so a later load callback finds null and does not show the same
            // ad again.
            owner.interstitialAd = null;
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
