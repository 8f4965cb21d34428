/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads.AdListener): the ad callbacks that
 * the game's activity overrides.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
