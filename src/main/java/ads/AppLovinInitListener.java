package ads;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.selnedor.nitian.screenrecorder.getCoins;

/**
 * getCoins' AppLovin initialisation listener, as MainCallbacks is MainActivity's.
 */
public final class AppLovinInitListener implements AppLovinSdk.SdkInitializationListener {
    public final getCoins activity;

    public AppLovinInitListener(getCoins activity) {
        this.activity = activity;
    }

    @Override
    public void onSdkInitialized(AppLovinSdkConfiguration configuration) {
        // Consent is true only when the consent dialog state is APPLIES.
        AppLovinPrivacySettings.setHasUserConsent(configuration.getConsentDialogState() == AppLovinSdkConfiguration.ConsentDialogState.APPLIES, activity.getApplicationContext());
    }
}
