/*
 * Handles push messages on the IntentService worker thread, one intent at a time, as delivered by
 * the wakeful broadcast receiver. Send-error and deleted-message types post a notification showing
 * the raw extras. A regular message first credits any positive "coin" and "ticket" extras to
 * stored pending totals. Then, only when the app was not in the foreground, it posts the message
 * text, choosing "msgkr" on Korean-language devices. Credits go through the application object's
 * counters and savePrefForce, or straight into the same preference file if that object is missing.
 */
package com.welmevex.ReinforceMaster;

import android.app.ActivityManager;
import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.util.Locale;

import kr.com.dradelix.sdk.activation.R;

public class GCMIntentService extends IntentService {
    NotificationCompat.Builder builder;


    private NotificationManager mNotificationManager;

    /**
     * The name given to the superclass labels the worker thread that runs onHandleIntent.
     */
    public GCMIntentService() {
        super("GCMIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        // Fills processInfo with this process's importance as it is at this moment, before the
        // message is handled; the foreground test further down reads this snapshot.
        ActivityManager.RunningAppProcessInfo processInfo = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(processInfo);
        // The getMessageType() intent parameter must be the intent you received
        // in your BroadcastReceiver.
        String messageType = gcm.getMessageType(intent);

        // An intent with no extras is not processed at all and goes straight to the wake-lock
        // release.
        if (!extras.isEmpty()) {  // has effect of unparcelling Bundle
            /*
             * Filter messages based on message type. Since it is likely that GCM
             * will be extended in the future with new message types, just ignore
             * any message types you're not interested in, or that you don't
             * recognize.
             */
            if (GoogleCloudMessaging.
                    MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
                // The notification body is the Bundle's text form rather than one chosen field.
                sendNotification("Send error: " + extras.toString());
            } else if (GoogleCloudMessaging.
                    MESSAGE_TYPE_DELETED.equals(messageType)) {
                sendNotification("Deleted messages on server: " +
                        extras.toString());
                // If it's a regular GCM message, do some work.
            } else if (GoogleCloudMessaging.
                    MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                // Post notification of received message.
                try
                {
                    // A missing key is skipped. A non-numeric or out-of-int-range value throws
                    // NumberFormatException, which is caught here so the ticket step still runs.
                    // Zero and negative amounts are ignored: "25" credits 25 coins, while "0" or
                    // "-5" credits nothing.
                    String strcoin = extras.getString("coin");
                    if(strcoin != null)
                    {
                        int coin = Integer.parseInt(strcoin);
                        if(coin > 0)
                        {
                            saveCoin(coin);
                        }
                    }
                }catch (Exception e){}

                try
                {
                    // Parsed in its own try block so a bad coin value cannot stop the ticket
                    // credit; the same rules apply, e.g. "3" adds 3 tickets.
                    String strticket = extras.getString("ticket");
                    if(strticket != null)
                    {
                        int ticket = Integer.parseInt(strticket);
                        if(ticket > 0)
                        {
                            saveTicket(ticket);
                        }
                    }
                }catch (Exception e){}

                // When the app was in the foreground no notification is posted, but the coin and
                // ticket credits above have already been stored.
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {

                } else {
                    String krmsg = extras.getString("msgkr");
                    String msg = extras.getString("msg");
                    // getLanguage gives a code such as "ko" or "en", and Locale.KOREAN.toString()
                    // is "ko", so only Korean-language devices match.
                    final String locale = Locale.getDefault().getLanguage();
                    // The Korean text is used only when it is present, non-empty and the device
                    // language is Korean; every other case falls back to "msg".
                    if(krmsg != null && krmsg.length() > 0)
                    {
                        if(locale.startsWith(Locale.KOREAN.toString()))
                        {
                            sendNotification(krmsg);
                        }
                        else
                        {
                            sendNotification(msg);
                        }
                    }
                    else
                    {
                        sendNotification(msg);
                    }
                }
            }
        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        YukiBroadcastReceiver.completeWakefulIntent(intent);
    }

    /**
     * Adds coin to the pending total that ReinforceMasterApp.getReceivedCoin later hands out and
     * resets. With the application object it bumps the in-memory counter and commits both totals
     * via savePrefForce. Otherwise it reads the stored total and commits the sum, e.g. stored 40
     * plus coin 10 gives 50.
     */
    private void saveCoin(int coin)
    {
        ReinforceMasterApp cApp = (ReinforceMasterApp) getApplicationContext();
        if (cApp != null)
        {
            cApp.m_nReceivedCoin += coin;
            cApp.savePrefForce();
        }
        else
        {
            SharedPreferences settings;
            // Opens the same file as ReinforceMasterApp, with multi-process mode from API 11 so
            // values written by another process are reread.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            {
                settings = getSharedPreferences(ReinforceMasterApp.pref_name, MODE_MULTI_PROCESS);
            }
            else
            {
                settings = getSharedPreferences(ReinforceMasterApp.pref_name, 0);
            }
            if (settings != null)
            {
                int preRcvedCoin = settings.getInt(ReinforceMasterApp.pref_id_receivedCoin, 0);

                SharedPreferences.Editor prefEditor = settings.edit();
                prefEditor.putInt(ReinforceMasterApp.pref_id_receivedCoin, preRcvedCoin + coin);
                prefEditor.commit();
                preRcvedCoin = settings.getInt(ReinforceMasterApp.pref_id_receivedCoin, 0);
            }
        }
    }

    /**
     * Same as saveCoin but for the pending ticket total, either in memory plus savePrefForce or
     * read-add-commit on the file, e.g. stored 2 plus 1 gives 3.
     */
    private void saveTicket(int ticket)
    {
        ReinforceMasterApp cApp = (ReinforceMasterApp) getApplicationContext();
        if (cApp != null)
        {
            cApp.m_nReceivedTicket += ticket;
            cApp.savePrefForce();
        }
        else{
            SharedPreferences settings;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            {
                settings = getSharedPreferences(ReinforceMasterApp.pref_name, MODE_MULTI_PROCESS);
            }
            else
            {
                settings = getSharedPreferences(ReinforceMasterApp.pref_name, 0);
            }
            if (settings != null) {
                int preRcvedTicket = settings.getInt(ReinforceMasterApp.pref_id_receivedTicket, 0);

                SharedPreferences.Editor prefEditor = settings.edit();
                prefEditor.putInt(ReinforceMasterApp.pref_id_receivedTicket, preRcvedTicket + ticket);
                prefEditor.commit();
                preRcvedTicket = settings.getInt(ReinforceMasterApp.pref_id_receivedTicket, 0);
            }
        }
    }
    // Put the message into a notification and post it.
    private void sendNotification(String msg) {
        mNotificationManager = (NotificationManager)
                this.getSystemService(NOTIFICATION_SERVICE);

        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, ReinforceMasterActivity.class), 0);

        // BigTextStyle shows the full message when the notification is expanded, while
        // setContentText gives the collapsed one-line text.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(com.welmevex.ReinforceMasterTC_free.R.drawable.icon)
                        .setContentTitle(getString(R.string.app_name))
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                        .setContentText(msg);

        mBuilder.setContentIntent(contentIntent);
        // The fixed id means each new push replaces the notification already shown instead of
        // adding another.
        mNotificationManager.notify(ReinforceMasterApp.game_Notification_Id, mBuilder.build());
    }
}
