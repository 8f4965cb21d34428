/*
 * Tests the game's push handling and its saved settings under Robolectric. Each push sets this
 * app's running-process state in the shadow ActivityManager, sends the GCM receive broadcast,
 * checks that it starts GCMIntentService and runs that service's handler by hand. The tests then
 * inspect the posted notifications and the coin and ticket totals the game reads. Tests change the
 * default locale, which picks the notification text, so it is restored after each one.
 */
package com.welmevex.ReinforceMaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * Captured when the test instance is built, before any test sets Locale.KOREA or Locale.US.
     */
    private final Locale locale = Locale.getDefault();
    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void restoreLocale() {
        // The default locale is JVM-wide, so without this a Korean or US default would carry into
        // later tests.
        Locale.setDefault(locale);
    }

    private ActivityManager activityManager() {
        return (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
    }

    /** A GCM message as the GCM service broadcasts it, with the game's process in front or behind. */
    private void push(boolean gameInFront, String coin, String ticket) {
        // This app's own pid is the only listed process; its importance is what decides whether
        // the game counts as in front.
        ActivityManager.RunningAppProcessInfo game = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), Process.myPid(), null);
        game.importance = gameInFront ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE;
        shadowOf(activityManager()).setProcesses(Collections.singletonList(game));

        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
                .putExtra("coin", coin).putExtra("ticket", ticket).putExtra("msg", "Coins arrived").putExtra("msgkr", "코인 도착"));
        // Runs the broadcast receiver. Robolectric only records the service start it makes, so the
        // service is built and its handler is called directly on the same intent.
        shadowOf(Looper.getMainLooper()).idle();
        Intent work = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(GCMIntentService.class.getName(), work.getComponent().getClassName());
        Robolectric.buildService(GCMIntentService.class, work).create().get().onHandleIntent(work);
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void pushRewardIsHandedToTheGameOnce() {
        Locale.setDefault(Locale.KOREA);
        // The game was swiped away: no task of it is listed.
        push(false, "100", "2");
        // In the Korean locale the text comes from the msgkr extra.
        assertEquals("코인 도착", notifications().get(0).extras.getString(Notification.EXTRA_TEXT));
        // A ticket of "x" is not a number; the totals below show it adds no tickets while its 50
        // coins still count.
        push(false, "50", "x");

        // Launching the game hands it what both pushes stored: 100 + 50 = 150 coins and 2 tickets.
        Host.launch();
        assertEquals(150, ReinforceMasterActivity.GetReceivedCoin());
        assertEquals(2, ReinforceMasterActivity.GetReceivedTicket());
        // A second read returns 0, so each getter clears what it hands out.
        assertEquals(0, ReinforceMasterActivity.GetReceivedCoin());
        assertEquals(0, ReinforceMasterActivity.GetReceivedTicket());
    }

    @Test
    public void noNotificationWhileTheGameIsInFrontAndEnglishElsewhere() {
        Locale.setDefault(Locale.US);
        push(true, "10", null);
        // With the game in front no notification is posted, yet its 10 coins are kept, as the last
        // check shows.
        assertTrue(notifications().isEmpty());
        // Behind another app, the game's own task is still listed.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, ReinforceMasterActivity.class);
        shadowOf(activityManager()).setTasks(Collections.singletonList(task));
        push(false, "0", null);
        assertEquals("Coins arrived", notifications().get(0).extras.getString(Notification.EXTRA_TEXT));
        // The second push added 0, so 10 is what the first push left.
        assertEquals(10, ((ReinforceMasterApp) app).getReceivedCoin());
    }

    @Test
    public void settingsAreSavedAndLoaded() {
        ReinforceMasterApp settings = (ReinforceMasterApp) app;
        settings.setGooglePlaySignin(true);
        // Clearing the field first proves that loadPref reads the value back from storage rather
        // than the field keeping it.
        settings.m_iGooglePlay = 0;
        settings.loadPref();
        assertEquals(1, settings.getGooglePlaySignin());
        assertEquals("1.0", settings.getVersion());

        // The guest and push keys outlive a restart of the app.
        settings.setGuestKey("G18435708099445299");
        settings.savePref();
        settings.savePushKey("push-key-1");
        // onCreate reloads the saved values, so both keys must come back from storage rather than
        // from memory.
        settings.onCreate();
        assertEquals("G18435708099445299", settings.getGuestKey());
        assertEquals("push-key-1", settings.getPushKey());
    }
}
