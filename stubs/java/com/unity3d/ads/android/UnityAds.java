/*
 * Stand-in for the Unity Ads SDK (com.unity3d.ads.android.UnityAds): no ad network is reached.
 * init() reports a completed fetch, and show() reports the show and the video's start to the
 * listener; whether the player watched the video to its end or skipped it is the player's
 * answer (onVideoCompleted), which this stand-in never invents.
 */
package com.unity3d.ads.android;

import android.app.Activity;

public class UnityAds {
    private static IUnityAdsListener listener;
    private static Activity activity;

    public static void init(Activity activity, String gameId, IUnityAdsListener listener) {
        UnityAds.activity = activity;
        UnityAds.listener = listener;
        listener.onFetchCompleted();
    }

    public static void changeActivity(Activity activity) {
        UnityAds.activity = activity;
    }

    public static boolean canShow() {
        return activity != null;
    }

    public static boolean canShowAds() {
        return listener != null;
    }

    public static boolean show() {
        listener.onShow();
        listener.onVideoStarted();
        return true;
    }
}
