/*
 * Builds and fills the native banner layout on a Buy screen when the Audience Network native
 * banner ad it holds finishes loading. The layout is inflated into the screen's container, and an
 * AdOptionsView goes into the choices slot. The title, social context, sponsored label and call to
 * action are filled from the ad, and the ad is registered so the title and button take clicks.
 * Other ad events do nothing.
 */
package app.recorder.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.selnedor.nitian.screenrecorder.Buy;
import com.selnedor.nitian.screenrecorder.R;

import java.util.ArrayList;

public class BuyNativeBannerAdListener implements NativeAdListener {
   /**
    * Screen whose nativeBannerAd field is read and whose nativeAdContainer and adLayout fields are
    * written on each matching load.
    */
   public final Buy buy;

   @Override
      public void onAdLoaded(Ad ad) {
      Buy host = this.buy;
      NativeBannerAd nativeAd = host.nativeBannerAd;
      // A load for any ad other than the one Buy currently holds, or a load when Buy holds none,
      // is ignored.
      if (nativeAd != null && nativeAd == ad) {
         // Releases any earlier view registration before the ad is bound to newly inflated views.
         nativeAd.unregisterView();
         host.nativeAdContainer = host.findViewById(R.id.native_banner_ad_container);
         // With attachToRoot false the inflated LinearLayout itself is returned, and it is added
         // to the container on the next line.
         host.adLayout = (LinearLayout)LayoutInflater.from(host.getApplicationContext())
            .inflate(R.layout.sample_, host.nativeAdContainer, false);
         host.nativeAdContainer.addView(host.adLayout);
         RelativeLayout choicesContainer = host.adLayout.findViewById(R.id.ad_choices_container);
         AdOptionsView adOptionsView = new AdOptionsView(host.getApplicationContext(), nativeAd, host.nativeAdContainer);
         choicesContainer.removeAllViews();
         choicesContainer.addView(adOptionsView, 0);
         TextView titleView = host.adLayout.findViewById(R.id.native_ad_title);
         TextView socialContextView = host.adLayout.findViewById(R.id.native_ad_social_context);
         TextView sponsoredLabelView = host.adLayout.findViewById(R.id.native_ad_sponsored_label);
         MediaView iconView = host.adLayout.findViewById(R.id.native_icon_view);
         Button callToActionButton = host.adLayout.findViewById(R.id.native_ad_call_to_action);
         callToActionButton.setText(nativeAd.getAdCallToAction());
         int visibility;
         // INVISIBLE keeps the button's space when there is no call to action.
         if (nativeAd.hasCallToAction()) {
            visibility = View.VISIBLE;
         } else {
            visibility = View.INVISIBLE;
         }

         callToActionButton.setVisibility(visibility);
         titleView.setText(nativeAd.getAdvertiserName());
         socialContextView.setText(nativeAd.getAdSocialContext());
         sponsoredLabelView.setText(nativeAd.getSponsoredTranslation());
         // Only the title and the call-to-action button are clickable; the icon MediaView is
         // passed separately as the ad's icon.
         ArrayList<View> clickableViews = new ArrayList<>();
         clickableViews.add(titleView);
         clickableViews.add(callToActionButton);
         nativeAd.registerViewForInteraction(host.adLayout, iconView, clickableViews);
      }

   }

   public BuyNativeBannerAdListener(Buy buy) {
      this.buy = buy;
   }

   @Override
      public void onLoggingImpression(Ad ad) {
   }

   public void onMediaDownloaded(Ad ad) {
   }

   public void onError(Ad ad, AdError error) {
   }

   public void onAdClicked(Ad ad) {
   }
}
