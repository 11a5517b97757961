/*
 * A Unity Ads listener whose callbacks all have empty bodies, so ready, start, finish and error
 * events cause no action.
 */
package app.recorder.ui;

import com.selnedor.nitian.screenrecorder.MainActivity;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class UnityAdsListener implements IUnityAdsListener {
    /**
     * The activity argument is not kept.
     */
    public UnityAdsListener(MainActivity activity) {
    }

    @Override
    public void onUnityAdsReady(String placementId) {
    }

    @Override
    public void onUnityAdsStart(String placementId) {
    }

    @Override
    public void onUnityAdsFinish(String placementId, UnityAds.FinishState state) {
    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
    }
}
