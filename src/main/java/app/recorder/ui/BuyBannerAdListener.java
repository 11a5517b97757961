/*
 * Handles AppLovin MAX banner events for a Buy screen. Its banner view is shown and set to
 * auto-refresh only after an ad loads, and load and display outcomes are logged; the other events
 * do nothing.
 */
package app.recorder.ui;

import android.util.Log;
import android.view.View;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.selnedor.nitian.screenrecorder.Buy;

public class BuyBannerAdListener implements MaxAdViewAdListener {
   public final Buy buy;

   @Override
  public void onAdExpanded(MaxAd ad) {
   }

   @Override
  public void onAdCollapsed(MaxAd ad) {
   }

   @Override
  public void onAdLoaded(MaxAd ad) {
      Log.i("8dc5ecbfa4dc96a5", "180");
      // The banner becomes visible only once an ad is available, and auto-refresh starts from that
      // point.
      this.buy.maxBannerView.setVisibility(View.VISIBLE);
      this.buy.maxBannerView.startAutoRefresh();
   }

   @Override
  public void onAdDisplayed(MaxAd ad) {
      Log.i("8dc5ecbfa4dc96a5", "ad186");
   }

   @Override
  public void onAdHidden(MaxAd ad) {
   }

   @Override
  public void onAdClicked(MaxAd ad) {
   }

   @Override
  public void onAdLoadFailed(String adUnitId, MaxError error) {
      // A load failure only logs the SDK's failure info and leaves the banner's visibility as it
      // was.
      Log.i("8dc5ecbfa4dc96a5", error.getAdLoadFailureInfo());
   }

   @Override
  public void onAdDisplayFailed(MaxAd ad, MaxError error) {
   }

   public BuyBannerAdListener(Buy buy) {
      this.buy = buy;
   }
}
