/*
 * Shows the coin balance screen. A button tap plays an ad from one of several ad networks, and ad
 * callbacks add coins to a long counter stored under "GOLD" in the "settings" preferences.
 * onCreate starts the Unity, ironSource, AppLovin and Facebook SDKs, places their banners and
 * registers the listeners that credit coins. onGame then tries the networks in a fixed fallback
 * order. The static flags rewardReady and rewardClick are shared between onGame and those
 * callbacks to mark whether a shown ad may still pay out. onRefer requires a signed-in Firebase
 * user, builds a short dynamic link carrying that user's id and shares it with an image, while
 * onStart tints the status bar and background from a stored color.
 */
package com.selnedor.nitian.screenrecorder;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.FileProvider;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.google.firebase.dynamiclinks.internal.FirebaseDynamicLinksImpl;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsShowOptions;
import com.unity3d.services.analytics.UnityAnalytics;
import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.concurrent.TimeUnit;

import app.recorder.ui.AdLoadListener;
import ui.AuthClickListener;
import app.recorder.ui.CountdownRunnable;
import app.recorder.ui.DateFormatUtil;
import app.recorder.ui.DismissOnCancelListener;
import app.recorder.ui.InterstitialAdHandler;
import app.recorder.ui.NativeBannerAdListener;
import app.recorder.ui.PasswordResetClickListener;
import app.recorder.ui.ScreenClickListener;
import app.recorder.ui.ToastUtil;

import ads.AppLovinInitListener;

public class getCoins extends AppCompatActivity implements MaxRewardedAdListener {
    /**
     * Balance label. Most credit paths reread GOLD, add to it and write the new total here.
     */
    public TextView goldText;
    /**
     * Consecutive AppLovin rewarded load failures. onAdLoadFailed uses it to grow the retry delay,
     * and onAdLoaded resets it to 0.
     */
    public int retryCount=0;
    /**
     * AppLovin rewarded ad with this activity as its listener. It is reloaded after a failed load,
     * after it is hidden, and after a display failure, so onGame can usually find it ready.
     */
    public MaxRewardedAd rewardedAd;
    public  MaxAdView maxBannerView;
    public AdView fbBannerAd;
    public NativeAdLayout nativeAdLayout;
    public LinearLayout adContainer;
    public NativeBannerAd nativeBannerAd;
    /**
     * Facebook interstitial, null until onGame reaches the Facebook fallback. It is replaced on
     * each such pass and destroyed in onDestroy.
     */
    public com.facebook.ads.InterstitialAd interstitialAd;
    public TextView infoText;
     /**
      * Static handler that drives the CountdownRunnable started by the last fallback in onGame.
      * Its pending callbacks are cleared before it is replaced, so only one countdown is queued at
      * a time.
      */
     public static Handler mHandler=null;
    /**
     * Static flag set true in onCreate and at the start of each onGame tap, and set false whenever
     * onGame hands an ad to a network to show.
     */
    public static  boolean  rewardReady=false;
    /**
     * In-memory copy of the balance, reread from preferences before every credit so it follows the
     * stored value. countdown is reset to 0 just before a countdown is started.
     */
    public static long gold=0, countdown=0;
    /**
     * Static flag set when an ad is shown. The Unity show listener credits only while it is true
     * and clears it, so one ad pays once.
     */
    public static boolean rewardClick=false;


    /**
     * Reports true while a network is connected or still connecting, and false when there is no
     * active network at all.
     */
    public final boolean isOnline() {
        ConnectivityManager cm =  (ConnectivityManager)  getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
    @Override
    public void  onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ads);
        goldText=(TextView)findViewById(R.id.t_gold);
        infoText=(TextView)findViewById(R.id.info);
        // The Audience Network SDK is started before the Facebook banner and native banner below
        // are built.
        AudienceNetworkAds.initialize(getCoins.this);

        // A balance that was never written reads as 1, and every read of GOLD uses that same
        // default. So the first 10-coin credit stores 11.
        long goldCount  = getSharedPreferences("settings", Context.MODE_PRIVATE).getLong("GOLD", 1);
        gold=goldCount;
        goldText.setText(String.valueOf(goldCount));
        /*******************************   UNITY ADS    */
        UnityAds.initialize(getApplicationContext(),
                "YOUR_UNITY_GAME_ID", new IUnityAdsInitializationListener() {
                    @Override
                    public void onInitializationComplete() {

                    }

                    @Override
                    public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {

                    }
                });
        rewardReady=true;
        /**********************************  Iron Source    */
        {
            //AD UNIT can be : REWARDED_VIDEO, INTERSTITIAL OR BANNER

            //init all ad units
            IronSource.init(this , "YOUR_IRONSOURCE_APP_KEY");

        //init rewarded video
            IronSource.init(this , "YOUR_IRONSOURCE_APP_KEY",IronSource.AD_UNIT.REWARDED_VIDEO);

        //init banner
            IronSource.init(this , "YOUR_IRONSOURCE_APP_KEY",IronSource.AD_UNIT.BANNER);
        }

        /**********************************************    5. AppLovin ******************************************************************/

        AppLovinSdk.initializeSdk( this ,new AppLovinInitListener(this));
        IntegrationHelper.validateIntegration(this);
        /****************************************************************   6.   Unity banner ad ***********************************************************/
        UnityAds.addListener(new IUnityAdsListener() {
            @Override
            public void onUnityAdsReady(String s) {

            }

            @Override
            public void onUnityAdsStart(String s) {

            }

            @Override
            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {

            }

            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {

            }
        });
        // The Unity banner comes from AnimActivity.createBanner. Its callbacks are empty, and load
        // starts before the view is added to the banner layout further down.
        final  BannerView bottomBanner = AnimActivity.createBanner(this);
        bottomBanner.setListener(new BannerView.IListener() {
            @Override
            public void onBannerLoaded(BannerView bannerAdView) {

            }

            @Override
            public void onBannerClick(BannerView bannerAdView) {

            }

            @Override
            public void onBannerFailedToLoad(BannerView bannerAdView, BannerErrorInfo errorInfo) {

            }

            @Override
            public void onBannerLeftApplication(BannerView bannerView) {

            }
        });
         bottomBanner.load();

        /*************************   IRON SOURCE VALIDATION*******/
        IntegrationHelper.validateIntegration(this);

        /***************************************************************************************************************************************/
        IronSource.setRewardedVideoListener(new RewardedVideoListener() {
            @Override
            public void onRewardedVideoAdOpened() {

            }
            @Override
            public void onRewardedVideoAdClosed() {

            }

            @Override
            public void onRewardedVideoAvailabilityChanged(boolean b) {

            }

            @Override
            public void onRewardedVideoAdStarted() {

            }

            @Override
            public void onRewardedVideoAdEnded() {

            }

            @Override
            public void onRewardedVideoAdRewarded(Placement placement) {
                // Credit path: reread GOLD (default 1), add 10, store it with apply, which writes
                // asynchronously, and update the label. For example, a stored 40 becomes 50.
                rewardClick=false;
                SharedPreferences pre= getSharedPreferences("settings",Context.MODE_PRIVATE);
                gold=pre.getLong("GOLD",1);
                SharedPreferences.Editor edit=pre.edit();
                gold+=10;
                edit.putLong("GOLD",gold);
                 edit.apply();
                goldText.setText(String.valueOf(gold));


            }

            @Override
            public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {

            }

            @Override
            public void onRewardedVideoAdClicked(Placement placement) {
                // Same 10-coin credit as a completed reward, but the label is not refreshed here,
                // so it shows the new total only after a later update.
                rewardClick=false;
                SharedPreferences pre= getSharedPreferences("settings",Context.MODE_PRIVATE);
                gold=pre.getLong("GOLD",1);
                SharedPreferences.Editor edit=pre.edit();
                gold+=10;
                edit.putLong("GOLD",gold);
                edit.apply();


            }
        });

        /********************************** Banner in  Relative Layout       **********************************************/
        RelativeLayout layout =(RelativeLayout) findViewById(R.id.banner);
        layout.addView(bottomBanner);
    /**********************************  Facebook Ads       **********************************************/
        if (!AudienceNetworkAds.isInitialized(getApplicationContext()))
        {
            AudienceNetworkAds.isInitialized(getApplicationContext());
        }
        /*****************************************************************  1. BANNER AD *****************************************************************************/
        fbBannerAd = new AdView(this, "YOUR_FB_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        // Find the Ad Container
        // Add the ad view to your activity layout
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_ad);
        adContainer.addView(fbBannerAd);
        fbBannerAd.loadAd();
        /*************************************************************************  2. NATIVE  BANNER  AD                   *******************************************************/
        nativeBannerAd = new NativeBannerAd(this, "YOUR_FB_NATIVE_BANNER_PLACEMENT_ID");
        // The native banner reports to NativeBannerAdListener, built with this activity.
        NativeAdListener nativeAdListener = new NativeBannerAdListener(this);
        nativeBannerAd.loadAd(
                nativeBannerAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());
        /***************************************************************************  3. APP LOVIN VIDEO                 ******************************************************/
        rewardedAd = MaxRewardedAd.getInstance( "YOUR_APPLOVIN_REWARDED_AD_UNIT_ID", this );
        rewardedAd.setListener( this );
        rewardedAd.loadAd();
        /****************************************************************************  4. APP LOVIN BANNER             *******************************************************/
        maxBannerView = new MaxAdView("YOUR_APPLOVIN_BANNER_AD_UNIT_ID", this);
        maxBannerView.setListener(new AdLoadListener(this));
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int heightPx = getResources().getDimensionPixelSize(R.dimen.banner_height);
        maxBannerView.setLayoutParams(new FrameLayout.LayoutParams(width, heightPx));
        ViewGroup rootView = (ViewGroup) findViewById(android.R.id.content);
        rootView.addView(maxBannerView);
        maxBannerView.loadAd();
        // ironSource interstitial callbacks: a successful show credits 5 coins, and a click
        // credits another 5. Neither updates the label.
        IronSource.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onInterstitialAdReady() {

            }

            @Override
            public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {

            }

            @Override
            public void onInterstitialAdOpened() {

            }

            @Override
            public void onInterstitialAdClosed() {

            }

            @Override
            public void onInterstitialAdShowSucceeded() {
                // Reread GOLD, add 5 and store it. For example, a stored 12 becomes 17.
                rewardClick=false;
                SharedPreferences pre= getSharedPreferences("settings",Context.MODE_PRIVATE);
                gold=pre.getLong("GOLD",1);
                SharedPreferences.Editor edit=pre.edit();
                gold+=5;
                edit.putLong("GOLD",gold);
                edit.apply();


            }

            @Override
            public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {

            }

            @Override
            public void onInterstitialAdClicked() {
                // Same 5-coin credit as a successful show. A user who clicks after the show is
                // credited twice.
                rewardClick=false;
                SharedPreferences pre= getSharedPreferences("settings",Context.MODE_PRIVATE);
                gold=pre.getLong("GOLD",1);
                SharedPreferences.Editor edit=pre.edit();
                gold+=5;
                edit.putLong("GOLD",gold);
                edit.apply();


            }
        });

    }

    @Override
    public void onDestroy() {
        // The Facebook ad objects and the AppLovin banner are destroyed here. The other SDK views
        // are left to their own handling.
        super.onDestroy();
        if (fbBannerAd != null) {
            fbBannerAd.destroy();
        }
        if (maxBannerView != null) {
            maxBannerView.destroy();
        }
        // Clean up native banner ad resources

        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        // A successful load ends the backoff, so the next failure waits 2 seconds again.
        retryCount=0;
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        retryCount++;
        // The delay is 2 to the power min(6, retryCount) seconds. The first failure waits 2 s, the
        // second 4 s, the third 8 s, and the sixth and every later one 64 s.
        long delayMillis= TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryCount)));
        // The handler is bound to the looper of the thread that delivered the callback, and the
        // reload runs there after the delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rewardedAd.loadAd();
            }
        }, delayMillis);

    }

    @Override
    public void onAdDisplayed(MaxAd ad) {

    }

    @Override
    public void onAdHidden(MaxAd ad) {
        // The next rewarded ad is requested as soon as this one closes, so a later tap can show
        // it.
        rewardedAd.loadAd();

    }

    @Override
    public void onAdClicked(MaxAd ad) {

    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        // A failed display also triggers a fresh load, so the ad object does not stay in a state
        // that cannot be shown.
        rewardedAd.loadAd();

    }

    @Override
    public void onRewardedVideoStarted(MaxAd ad) {

    }

    @Override
    public void onRewardedVideoCompleted(MaxAd ad) {

    }

    @Override
    public void onUserRewarded(MaxAd ad, MaxReward reward) {

    }

    /**
     * Click handler for the earn button. The view passed in must be a Button, or the cast fails.
     */
    public void onGame(View view) {
        Button btn = (Button) view;
        btn.clearAnimation();
        btn.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_anim));
        rewardReady=true;

        // When offline, only the message is set: no ad is requested and no coins change.
        if (!isOnline()) {
            infoText.setText("Connect To Internet and try again");
        }
        else if(com.ironsource.mediationsdk.IronSource.isRewardedVideoAvailable()){
            com.ironsource.mediationsdk.IronSource.showRewardedVideo();
            rewardClick=true;
            rewardReady=false;
        }

        else {
            //1st ad check  unity
            if(!UnityAds.isInitialized()){
            UnityAds.initialize(getApplicationContext(), "YOUR_UNITY_GAME_ID",false);
            UnityAds.initialize(getApplicationContext(), "YOUR_UNITY_GAME_ID", new IUnityAdsInitializationListener() {
                        @Override
                        public void onInitializationComplete() {

                    }

                    @Override
                    public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {

                    }
                });
            }



            rewardClick=false;
            if(!rewardReady){
                return;
            }

            // Unity rewarded is used only when its placement is already READY. Coins are then
            // credited by UnityShowListener.
            if (UnityAds.getPlacementState("Rewarded_Android").equals(UnityAds.PlacementState.READY)) {

                rewardClick = true;  //on show success get earning
                rewardReady = false;
                UnityAds.show(getCoins.this, "Rewarded_Android", new UnityAdsShowOptions(), new UnityShowListener());
            }

            else {
                //2nd ad check  app lovin   rewarded
                if (rewardedAd.isReady()) {
                    rewardedAd.showAd();
                    rewardClick = true;
                    rewardReady = false;

                }
                //3rd: load FACE BOOK interstitial
                else {


                    // A new Facebook interstitial is assigned to the field each time this branch
                    // runs, and the one it held before is destroyed. The check further down shows
                    // it only if loading has already finished by then. onDestroy releases whichever
                    // instance the field holds.
                    if (interstitialAd != null) {
                        interstitialAd.destroy();
                    }
                    // Loading is asynchronous and reports to InterstitialAdHandler, so this ad can
                    // normally be shown only if it finishes before the later check runs.
                    interstitialAd = new com.facebook.ads.InterstitialAd(this, "YOUR_FB_INTERSTITIAL_PLACEMENT_ID");
                    com.facebook.ads.InterstitialAdListener interstitialAdListener = new InterstitialAdHandler(this);
                    interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());



                    //4th ad unity intersitial
                    if (UnityAds.getPlacementState("Interstitial_Android").equals(UnityAds.PlacementState.READY)) {

                        rewardClick = true;  //on show success get earning
                        rewardReady = false;
                        UnityAds.show(getCoins.this, "Interstitial_Android", new UnityAdsShowOptions(), new UnityShowListener());
                    }

                    //5th ad iron source interstitial
                    else {
                        // A load is requested, but readiness is checked right away. Unless an
                        // earlier load has already finished, this tap falls through to the
                        // Facebook check.
                        com.ironsource.mediationsdk.IronSource.loadInterstitial();
                        if (com.ironsource.mediationsdk.IronSource.isInterstitialReady()) {
                            com.ironsource.mediationsdk.IronSource.showInterstitial();
                            rewardClick = true;
                            rewardReady = false;
                        } else {
                            //6th ad    FACE BOOK interstitial
                            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                                interstitialAd.show();
                                rewardClick = true;
                                rewardReady = false;

                            } else {
                                // No network could show anything. Unity initialization is started
                                // again, 1 coin is credited (for example, 20 becomes 21), and a
                                // countdown is started.
                                UnityAds.initialize(getApplicationContext(), "YOUR_UNITY_GAME_ID",false);
                                SharedPreferences preferences = getSharedPreferences("settings", Context.MODE_PRIVATE);
                                gold = preferences.getLong("GOLD", 1);
                                SharedPreferences.Editor edit = preferences.edit();
                                gold += 1;
                                edit.putLong("GOLD", gold);
                                edit.apply();
                                goldText.setText(String.valueOf(gold));
                                // countdown is set back to 0 before CountdownRunnable, built with
                                // this activity, is posted.
                                countdown = 0;
                                infoText.setText("try again after 10 second");

                                // Any countdown still queued from an earlier tap is dropped first,
                                // so two countdowns do not run at once.
                                if(mHandler!=null) {
                                    mHandler.removeCallbacksAndMessages(null);
                                }
                                mHandler = new Handler();
                                mHandler.post(new CountdownRunnable(getCoins.this));
                            }
                            }

                        }
                    }
                }
            }



        }





    /**
     * Click handler for the refer button. It does nothing beyond a message when offline.
     */
    public void onRefer(View view) {
        if (!isOnline()) {
            infoText.setText("Connect To Internet and try again");
        }
        else {
            final FirebaseAuth auth = FirebaseAuth.getInstance();
            FirebaseUser user = auth.getCurrentUser();
            // Without a signed-in user, a sign-in dialog is shown instead of a link. The user must
            // tap refer again after signing in.
            if (user == null) {

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                View v = LayoutInflater.from(this).inflate(R.layout.sign_in, null);
                EditText email = (EditText) v.findViewById(R.id.email);
                EditText password = (EditText) v.findViewById(R.id.password);
                Button btnSignIn = (Button) v.findViewById(R.id.sign_in);
                Button btnSignUp = (Button) v.findViewById(R.id.sign_up);
                TextView forgetPass = (TextView) v.findViewById(R.id.forgot_pass);
                builder.setView(v);

                ProgressBar progressBar = (ProgressBar) v.findViewById(R.id.progress);
                ImageButton close = (ImageButton) v.findViewById(R.id.close);
                final TextView errorLabel = (TextView) v.findViewById(R.id.error);

                builder.setCancelable(true);
                builder.setTitle("Authentication is Required only for creating Unique User Id");
                // Cancelling the dialog, for example with the back key, is handled by
                // DismissOnCancelListener.DISMISS_ALT.
                builder.setOnCancelListener(DismissOnCancelListener.DISMISS_ALT);

                final AlertDialog dialog =builder.create();
                dialog.show();
                close.setOnClickListener(new ScreenClickListener(dialog));

                // Sign-in and sign-up share AuthClickListener and the same views. Only the last
                // argument differs: 0 for the sign-in button and 1 for the sign-up button.
                btnSignIn.setOnClickListener(new AuthClickListener(getCoins.this, email, password, btnSignIn, btnSignUp, progressBar, errorLabel, auth, dialog, 0));

                    // Password reset uses the email field and the same error label and dialog as
                    // the auth buttons.
                    forgetPass.setOnClickListener(new PasswordResetClickListener(getCoins.this, errorLabel, email, auth, dialog));

                btnSignUp.setOnClickListener(new AuthClickListener(getCoins.this, email, password, btnSignIn, btnSignUp, progressBar, errorLabel, auth, dialog, 1));

            } else {

                //FIREBASE APP
                String link = "https://app.example/?invitedby="+user.getUid();
                FirebaseDynamicLinks dynamicLinks;
                // The dynamic-links instance for the default Firebase app is fetched under the
                // class lock. checkNotDeleted throws if that app has been deleted.
                synchronized (FirebaseDynamicLinks.class) {
                    com.google.firebase.FirebaseApp firebaseApp = com.google.firebase.FirebaseApp.getInstance();
                    synchronized (FirebaseDynamicLinks.class) {
                        firebaseApp.checkNotDeleted();
                        dynamicLinks = FirebaseDynamicLinks.getInstance(firebaseApp);
                    }
                }
                // Builder fields are written directly. "link" holds the referral URL with the
                // user's uid as invitedby, and apn names the Android package that should open it.
                DynamicLink.Builder linkBuilder = dynamicLinks.createDynamicLink();
                Uri linkUri = Uri.parse(link);
                linkBuilder.fdlParameters.putParcelable("link", linkUri);
                // The short "domain" key is set only when the prefix matches one of the two
                // hosted-domain patterns. The "domainUriPrefix" key below is set in every case.
                if ("https://links.app.example".matches("(https:\\/\\/)?[a-z0-9]{3,}\\.app\\.goo\\.gl$")
                        || "https://links.app.example".matches("(https:\\/\\/)?[a-z0-9]{3,}\\.page\\.link$")) {
                    linkBuilder.builderParameters.putString("domain", "https://links.app.example".replace("https://", ""));
                }
                linkBuilder.builderParameters.putString("domainUriPrefix", "https://links.app.example");
                Bundle androidParameters = new Bundle();
                androidParameters.putString("apn", "com.example.android");
                linkBuilder.fdlParameters.putAll(androidParameters);
                // verifyLink runs on the filled builder before the request bundle is read back out
                // of it.
                linkBuilder.verifyLink();
                FirebaseDynamicLinksImpl linksImpl = linkBuilder.firebaseDynamicLinksImpl;
                Bundle builderParameters = linkBuilder.builderParameters;
                Uri dynamicLinkParam = (Uri) builderParameters.getParcelable("dynamicLink");
                // The request needs either a domain prefix or a full dynamicLink. Because the
                // prefix is always put at 614, this throw is not reached from this path.
                if (TextUtils.isEmpty(builderParameters.getString("domainUriPrefix")) && dynamicLinkParam == null) {
                    throw new IllegalArgumentException("FDL domain is missing. Set with setDomainUriPrefix() or setDynamicLinkDomain().");
                }
                // The short-link request returns a Task. Its result is handled on the main thread
                // by the success listener below.
                Task shortLinkTask = linksImpl.api.doRequest(1, new FirebaseDynamicLinksImpl.CreateShortDynamicLinkImpl(builderParameters));

                // Share the short link once it has been created.
                shortLinkTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new OnSuccessListener() {
                    @Override
                    public void onSuccess(Object result)  {
                        ShortDynamicLink dynamicLink = (ShortDynamicLink) result;

                        // reuse a stored image or write the app graphic to a temp file
                        SharedPreferences pre=getSharedPreferences("feature",MODE_PRIVATE);
                        String filePath=pre.getString("graphics",null);

                        if(filePath==null){
                            Drawable icon = getCoins.this.getApplicationContext().getDrawable( R.drawable.fg);
                            Bitmap bitmap = null;
                            if (icon != null) {
                                bitmap = Bitmap.createBitmap(
                                        icon.getIntrinsicWidth(),
                                        icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                                Canvas canvas = new Canvas(bitmap);
                                icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                                icon.draw(canvas);
                                canvas.save();
                            }



                            if (bitmap != null)
                            {

                                bitmap.setHasAlpha ( true );
                                // createTempFile adds random characters between the
                                // "ScreenRecording_<timestamp>_" prefix and ".png". If
                                // getExternalFilesDir returns null, the file goes to the default
                                // temp directory.
                                String name="ScreenRecording_"+ DateFormatUtil.formatNow(new SimpleDateFormat ( "yyyyMMdd_HHmmss" ))+"_";
                                File mainDirectory = getExternalFilesDir ( Environment.DIRECTORY_MOVIES);
                                File file = null;
                                try
                                {

                                    file = File.createTempFile(name, ".png", mainDirectory);
                                }
                                catch (IOException e)
                                {
                                    // Error occurred while creating the File
                                    e.printStackTrace();

                                    // When the file cannot be created, the error is shown as a
                                    // toast. tempPath then stays null and no image is attached.
                                    ToastUtil.showError ( e, getCoins.this.getApplicationContext(), Toast.LENGTH_SHORT );
                                }

                                String tempPath=( file!=null ? file.toString()  : null);
                                FileOutputStream fileOutputStream = null;

                                // Without a temp file the share goes out with the store page link.
                                if (tempPath != null)
                                {
                                    try
                                    {
                                        fileOutputStream = new FileOutputStream(tempPath );

                                        // PNG is lossless, so the quality value 0 is ignored and
                                        // the full image is written.
                                        bitmap.compress ( Bitmap.CompressFormat.PNG, 0, fileOutputStream );
                                        fileOutputStream.close();
                                        // filePath is set only after the write and close succeed.
                                        // A failed write leaves it null and keeps the store link
                                        // as the stream.
                                        filePath = tempPath;
                                    }
                                    catch (IOException e)
                                    {
                                        e.printStackTrace();
                                        Toast.makeText( getCoins.this.getApplicationContext(), e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }

                            }
                        }
                        else{
                            // Rereads the same cached preference value that was just found to be
                            // non-null.
                            filePath=getSharedPreferences("feature",MODE_PRIVATE).getString("graphics",null);
                        }


                        //build Intent
                        Uri dynamicLinkUri = dynamicLink.getShortLink();
                        // The plain message carries the short link. The HTML version wraps it in
                        // an anchor for apps that read EXTRA_HTML_TEXT.
                        String msg ="Lets try this app by his referrer link and get 100 coins:"+dynamicLinkUri;
                        String msg2=String.format("<p> Lets try Secured 4k Screen Recorder with Internal Audio Recording , get 100 coins by using my <a href=\"%s\">referrer link</p>",dynamicLinkUri);

                        Intent share= new Intent ( Intent.ACTION_SEND );
                        share.setType ( "text/plain" );
                        share.putExtra ( Intent.EXTRA_TEXT, msg);
                        share.putExtra ( Intent.EXTRA_SUBJECT , "Hello, your friend wants you to install 4K Screen Recorder with Internal Recording" );
                        share.putExtra ( Intent.EXTRA_HTML_TEXT, msg2);
                        // EXTRA_STREAM first holds the store page URI. It is overwritten by the
                        // image's content URI when an image file is available.
                        share.putExtra ( Intent.EXTRA_STREAM, Uri.parse("https://play.google.com/store/apps/details?id=com.selnedor.nitian.screenrecorder") );
                        if(filePath!=null  )
                        {
                            // FileProvider uses the package name as its authority. This needs a
                            // provider with that authority whose path configuration covers the
                            // file, or getUriForFile throws IllegalArgumentException.
                            share.putExtra( Intent.EXTRA_STREAM, FileProvider.getUriForFile(getApplicationContext(), getPackageName(), new File(filePath)));

                        }
                        // When no installed app takes shared text, the share is skipped without
                        // any message to the user.
                        if (share.resolveActivity(getCoins.this.getPackageManager()) != null) {
                            startActivity(share);
                        }

                    }
                });

            }
        }
    }



    @Override
    public void onStart() {
        super.onStart();
        // tint the status bar and background with the chosen color
        Window window = this.getWindow();
        // Drawing the system bar background and clearing translucency are both needed for
        // setStatusBarColor to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        SharedPreferences sPref = getSharedPreferences("COlOR", Context.MODE_PRIVATE);
        int id = sPref.getInt("color_id_v2", 0);
        // A stored value from 0 to below the palette length is treated as an index into
        // SetColor.palette. Anything else (at or above it, or negative as an opaque color is) is
        // used directly as a color int. For example, 2 selects palette[2].
        id=(id >= 0 && id < SetColor.palette.length) ? SetColor.palette[id] : id;
        Drawable back = AppCompatResources.getDrawable(getApplicationContext(), R.drawable.ic_background);
        if ( back != null ) {
            // The same resolved color tints the background drawable and the status bar. For
            // example, a stored 2 tints both with SetColor.palette[2].
            back.setTint(id);
        }
        window.setStatusBarColor(id);
        findViewById ( R.id.p_back ).setBackground ( back );

    }

    // Listener class for Unity's Show events.
    public class UnityShowListener implements IUnityAdsShowListener {
        @Override
        public void onUnityAdsShowStart(String placementId) {
            // Marking the show as started arms a single payout for the click or completion that
            // follows.
            rewardClick=true;
        }

        @Override
        public void onUnityAdsShowFailure (String placementId, UnityAds.UnityAdsShowError error, String message){
            SharedPreferences preferences=getSharedPreferences("settings",Context.MODE_PRIVATE);
            gold = preferences.getLong("GOLD", 1);
            SharedPreferences.Editor edit=preferences.edit();
            // ALREADY_SHOWING leaves the balance as is and keeps the flag armed. Internal and
            // video player errors credit 1 coin and disarm it, and any other error just writes
            // back the reread balance unchanged.
            if(error.equals(UnityAds.UnityAdsShowError.ALREADY_SHOWING)){
                rewardClick=true;
            }
            else if(error.equals(UnityAds.UnityAdsShowError.INTERNAL_ERROR)||error.equals(UnityAds.UnityAdsShowError.VIDEO_PLAYER_ERROR)){
                gold+=1;
                rewardClick=false;
            }
            edit.putLong("GOLD", gold);
            edit.apply();
            goldText.setText(String.valueOf(gold));
        }

        @Override
        public void onUnityAdsShowClick(String placementId) {
            // A click credits 10 coins and disarms the flag. For example, a click followed by
            // completion yields only 10, not 20.
            if(rewardClick){
                rewardClick=false;
                SharedPreferences preferences=getSharedPreferences("settings",Context.MODE_PRIVATE);
                gold = preferences.getLong("GOLD", 1);
                SharedPreferences.Editor edit=preferences.edit();
                gold+=10;
                edit.putLong("GOLD", gold);
                edit.apply();
                goldText.setText(String.valueOf(gold));

            }
            UnityAnalytics.onAdComplete("unity", "Rewarded_Android",true);
        }

        @Override
        public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state){
            if(rewardClick){
                rewardClick=false;
                SharedPreferences preferences=getSharedPreferences("settings",Context.MODE_PRIVATE);
                gold = preferences.getLong("GOLD", 1);
                SharedPreferences.Editor edit=preferences.edit();
                // COMPLETED adds 10 and SKIPPED adds 5. Any other state adds nothing, but the flag
                // is still cleared and the balance rewritten.
                if(state.equals(UnityAds.UnityAdsShowCompletionState.COMPLETED))
                    gold+=10;
                else if(state.equals(UnityAds.UnityAdsShowCompletionState.SKIPPED))
                    gold+=5;
                edit.putLong("GOLD", gold);
                edit.apply();
                goldText.setText(String.valueOf(gold));

            }
            UnityAnalytics.onAdComplete("unity", "Rewarded_Android",true);
        }
    }

}
