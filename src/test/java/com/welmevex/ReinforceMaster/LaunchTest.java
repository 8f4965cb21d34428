/*
 * Checks what a launch does. It asserts the calls the game receives in order, the held wake lock,
 * the push key length and the stored sign-in state. It also shows that a locked screen holds back
 * the Dradelix check until the device is unlocked.
 */
package com.welmevex.ReinforceMaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.app.KeyguardManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launchBuildsTheGameSignsInAndRunsTheDradelixCheck() {
        // Makes any AsyncTask started during launch run its work at once. The idle below then runs
        // the main-thread work posted afterwards.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ReinforceMasterActivity activity = Host.launch().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The three launch calls that the other test classes skip with subList(3).
        assertEquals(Arrays.asList("initJNIBridge()", "sendGoogleSigninFailure(12201)", "onDradelixCheckEnded(true)"),
                Host.gameCalls());
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertEquals(36, ReinforceMasterActivity.GetPushKey().length());
        // With no Google account on the device, sign-in fails with 12201 and the app stores state
        // 2, the same value a logout leaves.
        assertEquals(2, activity.app.getGooglePlaySignin());
    }

    @Test
    public void lockedScreenWaitsForTheUnlockBeforeTheDradelixCheck() {
        KeyguardManager keyguard = (KeyguardManager) RuntimeEnvironment.getApplication().getSystemService(Context.KEYGUARD_SERVICE);
        // Restricted input mode makes the keyguard report a locked screen, so launch stops after
        // the sign-in call.
        shadowOf(keyguard).setinRestrictedInputMode(true);
        ReinforceMasterActivity activity = Host.launch().get();
        assertEquals(Arrays.asList("initJNIBridge()", "sendGoogleSigninFailure(12201)"), Host.gameCalls());

        // The user-present broadcast resumes the check that was held back.
        activity.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("onDradelixCheckEnded(true)", Host.gameCalls().get(2));
    }
}
