/*
 * Shows the purchase screen. On create it loads a banner ad and a native banner ad and gives each
 * of the three buttons a BuyClickListener. startPurchase asks the billing client for the product
 * at the given PRODUCTS index and writes the outcome to the status text, and the native ad is
 * destroyed along with the activity.
 */
package com.selnedor.nitian.screenrecorder;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.applovin.mediation.ads.MaxAdView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeBannerAd;

import app.recorder.ui.BuyBannerAdListener;
import app.recorder.ui.BuyClickListener;
import app.recorder.ui.BuyNativeBannerAdListener;
import billing.BillingClient;

public class Buy extends AppCompatActivity {
    /**
     * startPurchase indexes this array directly, so only options 0 to 2 are valid and any other
     * value throws.
     */
    public static final String[] PRODUCTS = {"purchase_option_1", "purchase_option_2", "purchase_option_3"};
    public MaxAdView maxBannerView;
    public NativeBannerAd nativeBannerAd;
    public NativeAdLayout nativeAdContainer;
    public LinearLayout adLayout;
    public TextView status;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buy);
        status = (TextView) findViewById(R.id.status);
        // The banner stays hidden until BuyBannerAdListener sees a load.
        maxBannerView = new MaxAdView("YOUR_APPLOVIN_BANNER_AD_UNIT_ID", this);
        maxBannerView.setVisibility(View.GONE);
        maxBannerView.setListener(new BuyBannerAdListener(this));
        ((LinearLayout) findViewById(R.id.banner_ad)).addView(maxBannerView);
        maxBannerView.loadAd();
        nativeBannerAd = new NativeBannerAd(this, "YOUR_FB_NATIVE_BANNER_PLACEMENT_ID");
        nativeBannerAd.loadAd(nativeBannerAd.buildLoadAdConfig().withAdListener(new BuyNativeBannerAdListener(this)).build());
        // BuyClickListener passes index 2 as option 1 and index 1 as option 2, so each button buys
        // the product of its own number.
        findViewById(R.id.buy_1).setOnClickListener(new BuyClickListener(this, 0));
        findViewById(R.id.buy_2).setOnClickListener(new BuyClickListener(this, 2));
        findViewById(R.id.buy_3).setOnClickListener(new BuyClickListener(this, 1));
    }

    public void startPurchase(int option) {
        // The store answers for the chosen product; no code names what a purchase grants.
        if (new BillingClient(this).purchase(PRODUCTS[option])) {
            status.setText("Purchase completed");
        } else {
            status.setText("The purchase did not complete");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // nativeBannerAd is assigned in onCreate, so the null check covers a destroy that happens
        // before that assignment ran.
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
    }
}
