/*
 * Home screen that lists saved recordings newest first from a local SQLite table, shows the coin
 * balance, and starts or stops recording. It also opens the settings, coins and caption screens
 * and starts several ad SDKs. onCreate wires the views and the adapter over records, then calls
 * loadRecords, which needs goldText, swipeRefresh, emptyView and recordAdapter to be set.
 * loadRecords refills records from the table, copies it into displayedRecords, runs a
 * MetadataLoader on one background thread that posts through a main-looper handler, and posts a
 * BannerPollingTask. Recording state is read from and written to static RecordingService flags.
 */
package com.selnedor.nitian.screenrecorder;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.applovin.sdk.AppLovinSdk;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.review.ReviewException;
import com.google.android.play.core.review.ReviewFlowManager;
import com.google.android.play.core.review.ReviewRequestTask;
import com.google.android.play.core.review.ReviewService;
import com.google.android.play.core.review.TagLogger;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.unity3d.ads.UnityAds;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ads.NetworkInitListener;

import loaders.MetadataLoader;

import app.recorder.ui.ActionClickListener;
import app.recorder.ui.BannerPollingTask;
import app.recorder.ui.CursorUtil;
import app.recorder.ui.MainCallbacks;
import app.recorder.ui.MainClickListener;
import app.recorder.ui.NitIanDatabaseHelper;
import app.recorder.ui.UnityAdsListener;

import app.upload.TaskCallback;

public class MainActivity extends AppCompatActivity {
    /**
     * This is the list the adapter is built over. It is final and refilled in place by
     * loadRecords, so the adapter always keeps the same list.
     */
    public final ArrayList<Recording> records = new ArrayList<>();
    public RecordingsAdapter recordAdapter;
    public boolean loading = false;
    /**
     * A newest-first copy of records made at the end of each loadRecords.
     */
    public ArrayList<Recording> displayedRecords = new ArrayList<>();
    public AdView bannerAdView;
    public TextView goldText;
    public SwipeRefreshLayout swipeRefresh;
    public TextView emptyView;
    public boolean reloading = false;
    public Handler handler;
    public static final int defaultFlag = 0;

    /**
     * The view must be a TextView, since it is cast. The call-recording flag is stored on
     * RecordingService before RecordActivity starts. The button reads "Stop" at once, and the two
     * flags clear any task the activity would join before it starts.
     */
    public final void startRecording(View imageButton, boolean isCallRecording) {
        TextView imageButton1 = (TextView) imageButton;
        imageButton1.clearAnimation();
        imageButton1.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_anim));
        RecordingService.callRecording = isCallRecording;
        ((TextView) findViewById(R.id.on_rec)).setText("Stop");
        Intent intent = new Intent(getApplicationContext(), RecordActivity.class);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);

    }

    /**
     * Must run on the main thread after onCreate has set the views and adapter. The balance comes
     * from the "GOLD" preference, which defaults to 1. The list is cleared and the adapter told
     * before the query, so no stale rows show while it reloads.
     */
    public final void loadRecords() {
        loading = false;
        swipeRefresh.setRefreshing(true);
        SharedPreferences preferences = getSharedPreferences("settings", Context.MODE_PRIVATE);
        getCoins.gold = preferences.getLong("GOLD", 1L);
        goldText.setText(String.valueOf(getCoins.gold));

        SQLiteOpenHelper dbHelper = NitIanDatabaseHelper.getInstance(this.getApplicationContext());

        records.clear();
        recordAdapter.notifyDataSetChanged();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Creating the table if it is missing lets the first query on a fresh database return no
        // rows instead of failing.
        db.execSQL("CREATE TABLE IF NOT EXISTS new_table (id INTEGER PRIMARY KEY AUTOINCREMENT, phy TEXT, date TEXT, time TEXT ,level TEXT )");

        Cursor cursor = db.rawQuery("SELECT * FROM new_table", null);


        // With zero rows the empty message replaces the list; otherwise the list is shown.
        if (cursor.getCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            swipeRefresh.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            swipeRefresh.setVisibility(View.VISIBLE);
        }
        // Ask for an in-app review once enough recordings exist.
        if (cursor.getCount() >= 6) {
            if (!preferences.getBoolean("review", false)) {
                Context context = getApplicationContext();
                Context context2 = context.getApplicationContext();
                if (context2 != null) {
                    context = context2;
                }

                ReviewFlowManager manager = new ReviewFlowManager(new ReviewService(context));
                ReviewService service = manager.service;
                TagLogger logger = ReviewService.LOG;
                logger.info("requestInAppReview (%s)", service.packageName);
                Task request;
                // With no store connection the request is a failed task carrying
                // ReviewException(-1). In both cases the completion goes to TaskCallback together
                // with the manager.
                if (service.connection == null) {
                    logger.warn("Play Store app is either not installed or not the official version");
                    ReviewException failure = new ReviewException(-1);
                    request = Tasks.forException(failure);
                } else {
                    TaskCompletionSource source = new TaskCompletionSource<>();
                    service.connection.execute(new ReviewRequestTask(service, source, source), source);
                    request = source.getTask();
                }

                request.addOnCompleteListener(new TaskCallback(this, manager));
            }
        }
        // Rows are added in the order the query returns them and reversed after the loop. Example:
        // rows A, B, C are shown as C, B, A.
        while (cursor.moveToNext()) {
            String date = CursorUtil.getColumnString(cursor, "date", 0);
            String phy = CursorUtil.getColumnString(cursor, "phy", 0);
            String time = CursorUtil.getColumnString(cursor, "time", 0);
            String level = CursorUtil.getColumnString(cursor, "level", 0);
            Recording record = new Recording("0", date, time, phy, null, "0");
            records.add(record);
            // A null level column keeps the audio path the Recording constructor set.
            if(level!=null) {
                record.audioPath = level;
            }
        }
        // The cursor and the helper are closed before the background loading starts.
        cursor.close();
        dbHelper.close();

        loading = false;
        reloading = false;
        displayedRecords.clear();
        Collections.reverse(records);
        displayedRecords.addAll(records);
        // The loader gets the retriever and a main-looper handler, so its results can reach the UI
        // thread.
        final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());
        executor.execute(new MetadataLoader(this, retriever, handler));
        // The thread ends once the loader has run, so repeated reloads leave no idle threads.
        executor.shutdown();
        // new Handler() binds to the calling thread's looper, which is the main one here. Each
        // call to loadRecords posts another BannerPollingTask.
        Handler handler2 = new Handler();
        handler2.post(new BannerPollingTask(this, handler2));
    }

    /**
     * Splits milliseconds into hours, minutes and seconds, each passed through
     * RecordingService.formatTwoDigits. Example: 3,725,000 ms is 3725 s, giving 1 hour, 2 minutes
     * and 5 seconds. Hours are also taken mod 60.
     */
    public final String formatDuration(int duration) {
        String text = "";
        int seconds = (duration / 1000) % 60;
        int minutes = (duration / (1000 * 60)) % 60;
        int hours = (duration / (1000 * 60 * 60)) % 60;
        String second = RecordingService.formatTwoDigits(seconds);
        String minute = RecordingService.formatTwoDigits(minutes);
        String hour = RecordingService.formatTwoDigits(hours);
        text = hour + ":" + minute + ":" + second;

        return text;
    }

    /**
     * Bytes to a rounded size label. A missing file has length 0 and gives "0 b". The length is
     * kept as a long, so sizes past 2 GiB are shown in full.
     */
    public String formatFileSize(String filename) {
        String fileSizeSI = "";
        File file = new File(filename);
        long fileSizeInt;
        int fileSizeInKB;
        int fileSizeInMB;

        fileSizeInt = file.length();

        if (fileSizeInt < 1024) {
            fileSizeSI = fileSizeInt + " b";
        } else if (Math.round(fileSizeInt / 1024.0F) < 1024) {
            fileSizeInKB = Math.round(fileSizeInt / 1024.0F);
            fileSizeSI = fileSizeInKB + " kb";
        } else {
            fileSizeInMB = Math.round(Math.round(fileSizeInt / 1024.0F) / 1024.0F);
            fileSizeSI = fileSizeInMB + " mb";
        }
        return fileSizeSI;
    }

    /**
     * The view must be an ImageButton. It bounces before the settings screen opens.
     */
    public void menu(View view) {
        ImageButton imageButton = (ImageButton) view;
        imageButton.clearAnimation();
        imageButton.startAnimation(AnimationUtils.loadAnimation(MainActivity.this.getApplicationContext(), R.anim.bounce_anim));

        Intent intent = new Intent(getApplicationContext(), MySettings.class);
        this.startActivity(intent);

    }

    public void onAds(View view) {
        Intent intent = new Intent(getApplicationContext(), getCoins.class);
        this.startActivity(intent);
    }

    public void onCC(View view) {
        Intent intent = new Intent(getApplicationContext(), ClosedCaption.class);
        this.startActivity(intent);
    }

    /**
     * Views and the adapter must exist before loadRecords runs below. Each MainClickListener gets
     * its own index (0 to 6) for its view. The ad SDKs start only after the first load.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        goldText = findViewById(R.id.t_gold);
        swipeRefresh = findViewById(R.id.swipe);
        emptyView = findViewById(R.id.text);

        ImageButton gif = findViewById(R.id.anim);
        gif.setOnClickListener(new MainClickListener(this, 0));
        findViewById(R.id.before_).setOnClickListener(new MainClickListener(this, 1));

        recordAdapter = new RecordingsAdapter(records, this);


        RecyclerView recyclerView = findViewById(R.id.recycler_view);


        TextView gold = findViewById(R.id.t_gold);
        gold.setOnClickListener(new MainClickListener(this, 2));

        ImageButton menu = findViewById(R.id.menu);
        ImageButton cc = findViewById(R.id.closed_caption_);
        menu.setOnClickListener(new MainClickListener(this, 3));
        cc.setOnClickListener(new MainClickListener(this, 4));

        recyclerView.setHasFixedSize(true);

        Context context = getApplicationContext();
        LinearLayoutManager manager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(recordAdapter);
        loadRecords();

        MainCallbacks callbacks = new MainCallbacks(this, 0);
        swipeRefresh.setOnRefreshListener(callbacks);
        findViewById(R.id.normal_mode).setOnClickListener(new MainClickListener(this, 5));
        findViewById(R.id.call_mode).setOnClickListener(new MainClickListener(this, 6));

        LinearLayout linearLayout = findViewById(R.id.select);
        findViewById(R.id.start).setOnClickListener(new ActionClickListener(this, linearLayout));

        IronSource.init(this, "YOUR_IRONSOURCE_APP_KEY");
        IronSource.init(this, "YOUR_IRONSOURCE_APP_KEY", IronSource.AD_UNIT.REWARDED_VIDEO);
        IronSource.init(this, "YOUR_IRONSOURCE_APP_KEY", IronSource.AD_UNIT.BANNER);

        AppLovinSdk.initializeSdk(this, new MainCallbacks(this, 1));
        IntegrationHelper.validateIntegration(this);

        UnityAds.addListener(new UnityAdsListener(this));

        UnityAds.initialize(getApplicationContext(), "YOUR_UNITY_GAME_ID");
        AdSettings.setDataProcessingOptions(new String[0]);

        AppLovinSdk.getInstance(getApplicationContext()).setMediationProvider("max");

        // Audience Network is set up only if it is not already running, with its SDK debugger
        // turned on first.
        if (!AudienceNetworkAds.isInitialized(getApplicationContext())) {
            AdSettings.turnOnSDKDebugger(getApplicationContext());
            AudienceNetworkAds.buildInitSettings(getApplicationContext())
                    .withInitListener(NetworkInitListener.INSTANCE)
                    .initialize();
        }

        IntegrationHelper.validateIntegration(this);

        bannerAdView = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_ad);
        adContainer.addView(bannerAdView);
        bannerAdView.loadAd();

    }

    /**
     * The banner is destroyed and the reference dropped, so its ad resources are released with the
     * activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bannerAdView != null) {
            bannerAdView.destroy();
            bannerAdView = null;
        }
    }

    /**
     * While a recording runs, this only sets RecordingService.stopRequested and returns, without
     * launching anything; otherwise a normal (non-call) recording starts.
     */
    public void onRec(View imageButton) {
        if (RecordingService.isRecording) {
            RecordingService.stopRequested = true;
            return;
        }

        startRecording(imageButton, false);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * The balance and the button label are refreshed from static state each time the screen
     * becomes visible, so changes made elsewhere while it was hidden show up.
     */
    @Override
    public void onStart() {
        super.onStart();
        goldText.setText(String.valueOf(getCoins.gold));
        if (RecordingService.isRecording) {
            ((TextView) findViewById(R.id.on_rec)).setText("Stop");
        } else
            ((TextView) findViewById(R.id.on_rec)).setText("Start");

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        SharedPreferences sharedPref = getSharedPreferences("COlOR", Context.MODE_PRIVATE);
        // A stored value that is no palette index (at or beyond the palette length, or negative as
        // an opaque color is) is used directly as a color value.
        int color = sharedPref.getInt("color_id_v2", 0);
        int[] colors = SetColor.palette;
        // The stored value is an index into the palette when it is in range.
        if (color >= 0 && color < colors.length) {
            color = colors[color];
        }
        // The chosen color tints both the background drawable on p_back and the status bar.
        Drawable background = ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_background);
        if (background != null) {
            background.setTint(color);
        }

        window.setStatusBarColor(color);
        findViewById(R.id.p_back).setBackground(background);
    }
}
