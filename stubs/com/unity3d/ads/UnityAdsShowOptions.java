// Stand-in for Unity Ads' show options (the Unity Ads SDK is not served).
package com.unity3d.ads;

public class UnityAdsShowOptions {
}
