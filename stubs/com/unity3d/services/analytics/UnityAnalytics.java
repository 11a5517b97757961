// Stand-in for Unity Analytics (the Unity Ads SDK is not served): counts completed ads per placement.
package com.unity3d.services.analytics;

import java.util.HashMap;
import java.util.Map;

public class UnityAnalytics {
    private static final Map<String, Integer> COMPLETED = new HashMap<>();

    public static void onAdComplete(String network, String placementId, boolean rewarded) {
        String key = network + "/" + placementId;
        Integer count = COMPLETED.get(key);
        COMPLETED.put(key, count == null ? 1 : count + 1);
    }
}
