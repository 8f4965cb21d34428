/*
 * Drives the activity's ad entry points through its static calls and checks what each one does:
 * the banner view's visibility, the game calls that full-screen ad events produce, and the Unity
 * video reward. Each test launches a fresh activity through Host. calls() idles the main looper
 * before reading, so work the activity posted has already run.
 */
package com.welmevex.ReinforceMaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private ReinforceMasterActivity activity;

    @Before
    public void launch() {
        activity = Host.launch().get();
    }

    /**
     * Launch gives the game three calls, so the list from index 3 holds only the calls the test
     * caused. The list is cumulative, which is why later assertions repeat earlier entries.
     */
    private List<String> calls() {
        shadowOf(Looper.getMainLooper()).idle();
        return Host.gameCalls().subList(3, Host.gameCalls().size());
    }

    @Test
    public void bannerShowsAndHides() {
        // The banner is found by position: the content view's second child is the base layout, and
        // that layout's second child is the AdView. Reordering those children breaks this lookup.
        ViewGroup base = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(1);
        View banner = base.getChildAt(1);
        assertTrue(banner instanceof AdView);
        assertEquals(View.GONE, banner.getVisibility());
        ReinforceMasterActivity.ShowAdsBanner();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        ReinforceMasterActivity.HideAds();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void fullAdShowsOnlyOnceLoadedAndLoadsTheNextWhenClosed() {
        ReinforceMasterActivity.ShowAdsFull();
        assertTrue(calls().isEmpty());
        // Showing before anything has loaded reports nothing. Loading reports onAdsLoaded.
        ReinforceMasterActivity.LoadAdsFull();
        assertEquals("[onAdsLoaded()]", calls().toString());
        // A second load while an ad is already loaded reports nothing new.
        ReinforceMasterActivity.LoadAdsFull();
        assertEquals("[onAdsLoaded()]", calls().toString());
        ReinforceMasterActivity.ShowAdsFull();
        // Showing a loaded ad closes it and starts loading the next one, giving closed and then
        // loaded.
        assertEquals("[onAdsLoaded(), onAdsClosed(), onAdsLoaded()]", calls().toString());
    }

    @Test
    public void exitWithAdsShowsTheLoadedAdThenAsks() {
        ReinforceMasterActivity.LoadAdsFull();
        assertEquals("[onAdsLoaded()]", calls().toString());
        ReinforceMasterActivity.ExitGameWithAds();
        assertEquals("[onAdsLoaded(), onAdsClosed(), onAdsLoaded()]", calls().toString());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void unityAdsRewardsOnlyAVideoNotSkipped() {
        ReinforceMasterActivity.UnitAds_Show();
        // A skipped video, with the second argument true, earns nothing. Only the unskipped one
        // reports onUnityAdsReward.
        activity.onVideoCompleted("reward", true);
        assertTrue(calls().isEmpty());
        activity.onVideoCompleted("reward", false);
        assertEquals("[onUnityAdsReward()]", calls().toString());
    }
}
