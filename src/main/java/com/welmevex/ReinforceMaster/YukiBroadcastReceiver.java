/*
 * Sends each received intent on to GCMIntentService in this app's own package, keeping the
 * intent's extras. startWakefulService takes a wake lock, so the device stays awake while that
 * service starts.
 */
package com.welmevex.ReinforceMaster;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * GCM 메시지를 받아서 wake lock을 잡은 채로 GCMIntentService에 넘긴다.
 */
public class YukiBroadcastReceiver extends WakefulBroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ComponentName comp = new ComponentName(context.getPackageName(), GCMIntentService.class.getName());
        startWakefulService(context, intent.setComponent(comp));
        // An ordered broadcast's sender gets RESULT_OK back.
        setResultCode(Activity.RESULT_OK);
    }
}
