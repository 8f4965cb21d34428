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
    private final Locale locale = Locale.getDefault();
    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    /** A GCM message as the GCM service broadcasts it, with the task in front on the device. */
    private void push(String frontPackage, String coin, String ticket) {
        ActivityManager.RunningTaskInfo front = new ActivityManager.RunningTaskInfo();
        front.topActivity = new ComponentName(frontPackage, frontPackage + ".Main");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(front));

        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
                .putExtra("coin", coin).putExtra("ticket", ticket).putExtra("msg", "Coins arrived").putExtra("msgkr", "코인 도착"));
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
        push("com.example.launcher", "100", "2");
        assertEquals("코인 도착", notifications().get(0).extras.getString(Notification.EXTRA_TEXT));
        push("com.example.launcher", "50", "x");

        Host.launch();
        assertEquals(150, ReinforceMasterActivity.GetReceivedCoin());
        assertEquals(2, ReinforceMasterActivity.GetReceivedTicket());
        assertEquals(0, ReinforceMasterActivity.GetReceivedCoin());
        assertEquals(0, ReinforceMasterActivity.GetReceivedTicket());
    }

    @Test
    public void noNotificationWhileTheGameIsInFrontAndEnglishElsewhere() {
        Locale.setDefault(Locale.US);
        push(app.getPackageName(), "10", null);
        assertTrue(notifications().isEmpty());
        push("com.example.launcher", "0", null);
        assertEquals("Coins arrived", notifications().get(0).extras.getString(Notification.EXTRA_TEXT));
        assertEquals(10, ((ReinforceMasterApp) app).getReceivedCoin());
    }

    @Test
    public void settingsAreSavedAndLoaded() {
        ReinforceMasterApp settings = (ReinforceMasterApp) app;
        settings.setGooglePlaySignin(true);
        settings.m_iGooglePlay = 0;
        settings.loadPref();
        assertEquals(1, settings.getGooglePlaySignin());
        assertEquals("1.0", settings.getVersion());
    }
}
