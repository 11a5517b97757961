// Stand-in for Unity Ads (the Unity Ads SDK is not served): initialisation completes, but no
// placement is ever filled, so a show fails with NOT_READY.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class UnityAds {
    public enum UnityAdsInitializationError { INTERNAL_ERROR, INVALID_ARGUMENT, AD_BLOCKER_DETECTED }

    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { NOT_INITIALIZED, INITIALIZE_FAILED, INVALID_ARGUMENT, VIDEO_PLAYER_ERROR, SHOW_ERROR, INTERNAL_ERROR }

    public enum UnityAdsShowError { NOT_INITIALIZED, NOT_READY, VIDEO_PLAYER_ERROR, INVALID_ARGUMENT, NO_CONNECTION, ALREADY_SHOWING, INTERNAL_ERROR }

    public enum UnityAdsShowCompletionState { SKIPPED, COMPLETED }

    public enum PlacementState { READY, NOT_AVAILABLE, DISABLED, WAITING, NO_FILL }

    private static boolean initialized;
    private static final List<IUnityAdsListener> LISTENERS = new ArrayList<>();

    public static void initialize(Context context, String gameId) {
        initialize(context, gameId, false, null);
    }

    public static void initialize(Context context, String gameId, boolean testMode) {
        initialize(context, gameId, testMode, null);
    }

    public static void initialize(Context context, String gameId, IUnityAdsInitializationListener listener) {
        initialize(context, gameId, false, listener);
    }

    /**
     * Ignores the game ID and test mode and always completes, unlike Unity Ads, which can report
     * an initialization failure.
     */
    private static void initialize(Context context, String gameId, boolean testMode, final IUnityAdsInitializationListener listener) {
        initialized = true;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onInitializationComplete();
                }
            });
        }
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Listeners are only stored here and never called, unlike Unity Ads.
     */
    public static void addListener(IUnityAdsListener listener) {
        LISTENERS.add(listener);
    }

    /**
     * Fixed NO_FILL once initialized and NOT_AVAILABLE before.
     */
    public static PlacementState getPlacementState(String placementId) {
        return initialized ? PlacementState.NO_FILL : PlacementState.NOT_AVAILABLE;
    }

    /**
     * Always fails with NOT_READY, even before initialize.
     */
    public static void show(Activity activity, final String placementId, UnityAdsShowOptions options, final IUnityAdsShowListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_READY, "Placement " + placementId + " is not ready");
                }
            });
        }
    }
}
