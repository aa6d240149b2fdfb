package com.unity3d.ads;

/** Stand-in for Unity Ads' load listener (the SDK is not served). */
public interface IUnityAdsLoadListener {
    void onUnityAdsAdLoaded(String placementId);

    void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message);
}
