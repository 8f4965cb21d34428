/*
 * Stand-in for the Unity Ads SDK's listener (com.unity3d.ads.android.IUnityAdsListener), with the
 * callbacks the game's activity implements.
 */
package com.unity3d.ads.android;

public interface IUnityAdsListener {
    void onHide();

    void onShow();

    void onVideoStarted();

    void onVideoCompleted(String rewardItemKey, boolean skipped);

    void onFetchCompleted();

    void onFetchFailed();
}
