/*
 * Shows the screen recorder's settings as a list: each row pairs a label from string resources
 * with the option text chosen by an index saved in the "settings" preferences. The loaded indices
 * and the rows live in static fields, so other code can read the current choices without opening
 * the preferences. onCreate also starts the ad SDKs and a banner, copies the display size and
 * density into static fields of RecordActivity and RecordingService, and wires the unique-color
 * switch and set-color button. onStart applies the theme color from the "COlOR" preferences each
 * time the screen becomes visible.
 */
package com.selnedor.nitian.screenrecorder;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.unity3d.ads.UnityAds;

import java.util.ArrayList;

import androidx.core.content.ContextCompat;
import app.recorder.ui.CheckedChangeListener;
import app.recorder.ui.ScreenClickListener;
import app.recorder.ui.SettingsAdapter;

public class MySettings extends AppCompatActivity {

    /**
     * Position i names the preference key for row i. onCreate relies on this order, so
     * settingKeys[2] "BIT_RATE" stores bitRateIndex, which fills row 2.
     */
    public static final String[] settingKeys = {
            "RESOLUTION", "FRAME_RATE", "BIT_RATE", "ORIENTATION", "SOUND_SOURCE",
            "DURATION", "OVERLAY", "CAMERA", "CAMERA_POS", "CAMERA_SIZE", "CAMERA_STYLE", "SHAKE"
    };

    /**
     * A saved index picks one entry here, and it must lie in 0..4. The default index 3 gives "4k
     * [MAX]".
     */
    public static final String[] resolutions = {
            "800x480",
            "1280x720 [HD]",
            "1920x1080 [FHD]",
            "4k [MAX]",
            "2400x1080 [FHD+]"
    };

    /**
     * The default index 2 gives "30 FPS".
     */
    public static final String[] frameRates = {
            "24 FPS",
            "25 FPS",
            "30 FPS",
            "45 FPS",
            "60 FPS",
            "120 FPS"
    };

    /**
     * The default index 3 gives "16 Mbps".
     */
    public static final String[] bitRates = {
            "1 Mbps",
            "4 Mbps",
            "8 Mbps",
            "16 Mbps",
            "24 Mbps",
            "30 Mbps",
            "45 Mbps",
            "60 Mbps"
    };

    public static final String[] orientations = {
            "Auto",
            "Portrait",
            "LandScape"
    };

    /**
     * The default index 1 gives "Internal Audio (Android 10+)".
     */
    public static final String[] soundSources = {
            "No Sound",
            "Internal Audio (Android 10+)",
            "MIC"
    };

    /**
     * The default index 3 gives "50 %".
     */
    public static final String[] overlayOptions = {
            "Hide",
            "20 %",
            "40 %",
            "50 %",
            "60 %",
            "80 %",
            "100 %"
    };

    public static final String[] durations = {
            "Default",
            "5 MIN",
            "10 MIN",
            "30 MIN",
            "60 MIN",
            "2 HR",
            "3 HR"
    };

    public static final String[] cameraSizes = {
            "100x100",
            "150x150",
            "200x200",
            "256x256"
    };

    /**
     * These arrays are filled from string resources in onCreate, so they stay null until then.
     * cameraStyles, cameraPositions and cameraOptions need a Context, so unlike the option arrays
     * above they are not static constants.
     */
    public String[] cameraStyles;
    public String[] cameraPositions;
    public String[] toggleLabels;
    public String[] itemLabels;
    public String[] cameraOptions;

    /**
     * The list is static and shared by every instance of this screen. onCreate clears and refills
     * it, so rows do not pile up when the activity is created again.
     */
    public static ArrayList<SettingItem> settingItems = new ArrayList<>();

    /**
     * Each index is overwritten from the preferences on every onCreate, and until then it holds
     * its last value or 0.
     */
    public static int resolutionIndex = 0;
    public static int frameRateIndex = 0;
    public static int bitRateIndex = 0;
    public static int orientationIndex = 0;
    public static int soundSourceIndex = 0;
    public static int durationIndex = 0;
    public static int overlayIndex = 0;
    public static int cameraIndex = 0;
    public static int cameraPosIndex = 0;
    public static int cameraSizeIndex = 0;
    public static int cameraStyleIndex = 0;
    public static int shakeIndex = 0;

    /**
     * The banner is released and the field nulled in onDestroy.
     */
    public com.facebook.ads.AdView adView;

    public SettingsAdapter adapter;

    /**
     * This must run after setContentView, because it looks up R.id.p_back. A stored id inside the
     * palette range maps to a palette entry, for example 2 to SetColor.palette[2]. Any other
     * value, such as a full negative ARGB int, is used directly as the color.
     */
    public final void applyStatusBarColor() {

        Window window = getWindow();

        // The window must draw the system bar backgrounds, and translucent status must be off, or
        // setStatusBarColor has no visible effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        SharedPreferences sharedPreferences = getSharedPreferences("COlOR", MODE_PRIVATE);
        int colorId = sharedPreferences.getInt("color_id_v2", 0);
        // A known id maps to its color; any other stored value is used as the color itself
        int statusBarColor = colorId >= 0 && colorId < SetColor.palette.length ? SetColor.palette[colorId] : colorId;
        Drawable background = ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_background);
        if (background != null) {
            background.setTint(statusBarColor);
        }
        window.setStatusBarColor(statusBarColor);
        // The same tinted drawable becomes the page background, so it matches the status bar.
        View backgroundLay = findViewById(R.id.p_back);
        backgroundLay.setBackground(background);

    }

    /**
     * Opens the getCoins activity. The view argument is not used.
     */
    public void onAds(View view) {
        startActivity(new Intent(getApplicationContext(), getCoins.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_settings);

        // The isInitialized checks keep a re-created activity from starting either SDK a second
        // time.
        if (!UnityAds.isInitialized()) {
            UnityAds.initialize(getApplicationContext(), "YOUR_UNITY_GAME_ID");
        }

        if (!AudienceNetworkAds.isInitialized(getApplicationContext())) {
            AudienceNetworkAds.initialize(getApplicationContext());
        }

        IntegrationHelper.validateIntegration(this);

        // A new banner is built for each activity instance. It is added to the banner_ad container
        // before loadAd, so the ad has a place to show when it arrives.
        adView = new com.facebook.ads.AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);

        // Add the ad view to your activity layout
        LinearLayout adContainer = findViewById(R.id.banner_ad);
        adContainer.addView(adView);
        // Request an ad
        adView.loadAd();

        // The "COlOR" preferences supply the saved u_color state. The listener gets these
        // preferences and the switch so it can handle toggles.
        SharedPreferences sharedPreferences = getSharedPreferences("COlOR", MODE_PRIVATE);

        final LinearLayout layout = findViewById(R.id.switch_layout);
        final SwitchCompat uniqueColorSwitch = findViewById(R.id.switch_01);
        uniqueColorSwitch.setChecked(sharedPreferences.getBoolean("u_color", false));
        uniqueColorSwitch.setOnCheckedChangeListener(new CheckedChangeListener(this, sharedPreferences, uniqueColorSwitch));

        Button setColorButton = findViewById(R.id.set_color);
        setColorButton.setOnClickListener(new ScreenClickListener(this));
        setColorButton.setVisibility(View.VISIBLE);
        // The switch container starts hidden, while the set-color button, handled by
        // ScreenClickListener, is shown.
        layout.setVisibility(View.GONE);

        // Generating Metric
        RecordActivity.metrics = new DisplayMetrics();
        // The display metrics are filled into RecordActivity.metrics first, then copied into
        // RecordingService's static fields for its use.
        Display display = getWindowManager().getDefaultDisplay();
        // Obtain Metrics
        display.getMetrics(RecordActivity.metrics);

        // Defining Variables
        RecordingService.densityDpi = RecordActivity.metrics.densityDpi;
        RecordingService.displayHeight = RecordActivity.metrics.heightPixels;
        RecordingService.displayWidth = RecordActivity.metrics.widthPixels;

        IntegrationHelper.validateIntegration(this);

        // Load strings from resources
        itemLabels = new String[]{
                getString(R.string.set_resolution),
                getString(R.string.set_frame_rate),
                getString(R.string.set_quality),
                getString(R.string.set_rotation),
                getString(R.string.set_sound_source),
                getString(R.string.set_max_d),
                getString(R.string.magic_vis),
                getString(R.string.set_cam),
                getString(R.string.cam_pos),
                getString(R.string.cam_size),
                getString(R.string.cam_sty),
                getString(R.string.set_s_o_s)
        };

        // Order matters because cameraIndex indexes this array. The default index 0 is the front
        // camera.
        cameraOptions = new String[]{
                getString(R.string.front_cam),
                getString(R.string.back_cam),
                getString(R.string.no_cam)
        };

        cameraPositions = new String[]{
                getString(R.string.top_r),
                getString(R.string.top_l),
                getString(R.string.bot_rt),
                getString(R.string.bot_lt)
        };

        cameraStyles = new String[]{
                getString(R.string.rectangular),
                getString(R.string.circular)
        };

        toggleLabels = new String[]{
                getString(R.string.disabled),
                getString(R.string.enabled)
        };

        // The adapter wraps the static list before it is refilled, and the notifyDataSetChanged
        // call at the end makes it redraw.
        adapter = new SettingsAdapter(settingItems, this);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(false);

        Context context = getApplicationContext();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // The variable is reused, so from here it points at the "settings" preferences, not
        // "COlOR".
        sharedPreferences = getSharedPreferences("settings", MODE_PRIVATE);

        // The second argument is the default used when the key was never saved. For example, a
        // fresh install shows resolution 3, frame rate 2 and bit rate 3.
        resolutionIndex = sharedPreferences.getInt(settingKeys[0], 3);
        frameRateIndex = sharedPreferences.getInt(settingKeys[1], 2);
        bitRateIndex = sharedPreferences.getInt(settingKeys[2], 3);

        orientationIndex = sharedPreferences.getInt(settingKeys[3], 0);
        soundSourceIndex = sharedPreferences.getInt(settingKeys[4], 1);
        durationIndex = sharedPreferences.getInt(settingKeys[5], 0);
        overlayIndex = sharedPreferences.getInt(settingKeys[6], 3);
        cameraIndex = sharedPreferences.getInt(settingKeys[7], 0);
        cameraPosIndex = sharedPreferences.getInt(settingKeys[8], 0);
        cameraSizeIndex = sharedPreferences.getInt(settingKeys[9], 0);
        cameraStyleIndex = sharedPreferences.getInt(settingKeys[10], 1);
        shakeIndex = sharedPreferences.getInt(settingKeys[11], 1);

        // Clearing first makes each add(i, ...) below append at the end. The row's position then
        // equals its key index, which the indices in settingKeys rely on.
        settingItems.clear();

        // For example, with resolutionIndex 3 this row shows the set_resolution label with "4k
        // [MAX]".
        SettingItem resolutionItem = new SettingItem(itemLabels[0], resolutions[resolutionIndex]);
        settingItems.add(0, resolutionItem);

        SettingItem frameRateItem = new SettingItem(itemLabels[1], frameRates[frameRateIndex]);
        settingItems.add(1, frameRateItem);

        SettingItem bitRateItem = new SettingItem(itemLabels[2], bitRates[bitRateIndex]);
        settingItems.add(2, bitRateItem);

        SettingItem orientationItem = new SettingItem(itemLabels[3], orientations[orientationIndex]);
        settingItems.add(3, orientationItem);

        SettingItem soundSourceItem = new SettingItem(itemLabels[4], soundSources[soundSourceIndex]);
        settingItems.add(4, soundSourceItem);

        SettingItem durationItem = new SettingItem(itemLabels[5], durations[durationIndex]);
        settingItems.add(5, durationItem);

        SettingItem overlayItem = new SettingItem(itemLabels[6], overlayOptions[overlayIndex]);
        settingItems.add(6, overlayItem);

        SettingItem cameraItem = new SettingItem(itemLabels[7], cameraOptions[cameraIndex]);
        settingItems.add(7, cameraItem);

        SettingItem cameraPosItem = new SettingItem(itemLabels[8], cameraPositions[cameraPosIndex]);
        settingItems.add(8, cameraPosItem);

        SettingItem cameraSizeItem = new SettingItem(itemLabels[9], cameraSizes[cameraSizeIndex]);
        settingItems.add(9, cameraSizeItem);

        SettingItem cameraStyleItem = new SettingItem(itemLabels[10], cameraStyles[cameraStyleIndex]);
        settingItems.add(10, cameraStyleItem);

        // The shake row uses the disabled and enabled labels. The default index 1 shows the
        // enabled label.
        SettingItem shakeItem = new SettingItem(itemLabels[11], toggleLabels[shakeIndex]);
        settingItems.add(11, shakeItem);

        // One full refresh after all twelve rows are added.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check and reset keep a second onDestroy from destroying the banner again.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }

    public void onPnP(View view) {
        // Create an Intent with ACTION_VIEW and the privacy policy URL
        String url = "https://policy.example/privacy-policy.html";
        // Opens the policy page in whatever app handles ACTION_VIEW for the URL.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            startActivity(browserIntent);
        } catch (ActivityNotFoundException e) {
            // No app can handle this Intent, so show the URL to the user
            Toast.makeText(getApplicationContext(), "url:" + url, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onRestart() {
        // Only calls through to the superclass. onStart still runs afterwards and reapplies the
        // color.
        super.onRestart();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every return to the screen, so a color saved while this activity was stopped
        // appears without recreating it.
        applyStatusBarColor();
    }

}
