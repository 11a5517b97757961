/*
 * On refresh it reloads the activity's records, and on review completion it stores review = true
 * in the settings preferences. On AppLovin initialization it sets user consent from the SDK
 * configuration.
 */
package app.recorder.ui;

import android.app.Activity;
import android.content.SharedPreferences;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.selnedor.nitian.screenrecorder.MainActivity;

/**
 * One object serves as MainActivity's refresh listener, AppLovin init listener and review
 * completion listener.
 */
public final class MainCallbacks implements SwipeRefreshLayout.OnRefreshListener, AppLovinSdk.SdkInitializationListener, OnCompleteListener {
    public final MainActivity activity;

    @Override
    public void onRefresh() {
        MainActivity activity = this.activity;
        activity.loadRecords();
    }

    /**
     * Runs on any completion, success or failure, because the task result is not checked; review
     * is recorded as done either way.
     */
    @Override
    public void onComplete(Task task) {
        Activity activity = this.activity;
        SharedPreferences.Editor editor = activity.getSharedPreferences("settings", 0).edit();
        editor.putBoolean("review", true);
        editor.apply();
    }

    @Override
    public void onSdkInitialized(AppLovinSdkConfiguration configuration) {
        Activity activity = this.activity;
        // Consent is true only when the consent dialog state is APPLIES; any other state sets
        // false.
        AppLovinPrivacySettings.setHasUserConsent(configuration.getConsentDialogState() == AppLovinSdkConfiguration.ConsentDialogState.APPLIES, activity.getApplicationContext());
    }

    /**
     * The int argument is ignored, so every instance behaves the same.
     */
    public MainCallbacks(MainActivity activity, int i) {
        this.activity = activity;
    }
}
