package app.recorder.ui;

import android.view.View;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.selnedor.nitian.screenrecorder.getCoins;

/**
 * Shows the banner on getCoins once an ad loads; every other callback leaves it untouched.
 */
public class AdLoadListener implements MaxAdViewAdListener {
    public final getCoins coins;

    // Pass the getCoins instance to the listener
    public AdLoadListener(getCoins getCoins) {
        this.coins = getCoins;
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        // Show the banner and start refreshing it once the ad is loaded
        coins.maxBannerView.setVisibility(View.VISIBLE);
        // Auto-refresh starts only after the first successful load.
        coins.maxBannerView.startAutoRefresh();
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        // This method will be called when the ad fails to load
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        // This method will be called when the user clicks on the ad
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        // This method will be called when the ad is successfully displayed
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        // This method will be called when the ad is hidden
    }

    @Override
    public void onAdExpanded(MaxAd ad) {
        // This method will be called when the ad expands
    }

    @Override
    public void onAdCollapsed(MaxAd ad) {
        // This method will be called when the ad collapses
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        // This method will be called when the ad fails to display
    }
}
