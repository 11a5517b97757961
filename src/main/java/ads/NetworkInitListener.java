package ads;

import android.util.Log;

import com.facebook.ads.AudienceNetworkAds;

/**
 * MainActivity's Audience Network initialisation listener: logs the result of the initialisation.
 */
public final class NetworkInitListener implements AudienceNetworkAds.InitListener {
    public static final NetworkInitListener INSTANCE = new NetworkInitListener();

    @Override
    public void onInitialized(AudienceNetworkAds.InitResult result) {
        Log.d(AudienceNetworkAds.TAG, result.getMessage());
    }
}
