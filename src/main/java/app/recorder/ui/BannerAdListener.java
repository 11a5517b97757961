/*
 * An AppLovin MAX banner listener for InternalAudioFeature. It logs display and load failure
 * events, and once a banner loads it makes the feature's MaxAdView visible and starts auto
 * refresh. The other callbacks do nothing.
 */
package app.recorder.ui;

import android.util.Log;
import android.view.View;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.selnedor.nitian.screenrecorder.InternalAudioFeature;

public class BannerAdListener implements MaxAdViewAdListener {
    public final InternalAudioFeature feature;

    public BannerAdListener(InternalAudioFeature feature) {
        this.feature = feature;
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        Log.i("8dc5ecbfa4dc96a5", "ad186");
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        // Logs the load failure info from MaxError; the view's visibility is not changed here.
        Log.i("8dc5ecbfa4dc96a5", error.getAdLoadFailureInfo());
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        Log.i("8dc5ecbfa4dc96a5", "180");
        // Visibility changes only here, on a successful load.
        feature.maxAdView.setVisibility(View.VISIBLE);
        feature.maxAdView.startAutoRefresh();
    }

    @Override
    public void onAdClicked(MaxAd ad) {
    }

    @Override
    public void onAdCollapsed(MaxAd ad) {
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
    }

    @Override
    public void onAdExpanded(MaxAd ad) {
    }

    @Override
    public void onAdHidden(MaxAd ad) {
    }
}
