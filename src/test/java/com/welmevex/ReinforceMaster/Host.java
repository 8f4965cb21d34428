package com.welmevex.ReinforceMaster;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;

import com.android.vending.billing.PlayStoreBillingService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's part of a run: the Play Store billing service that answers the app's bind, the
 * game's activity built as Android builds it, and what the native game stand-in was told.
 */
final class Host {
    static PlayStoreBillingService billing;

    static ActivityController<ReinforceMasterActivity> launch() {
        Application app = RuntimeEnvironment.getApplication();
        billing = new PlayStoreBillingService(app);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService"), billing);
        return Robolectric.buildActivity(ReinforceMasterActivity.class).setup();
    }

    /** Each call the native game received, in order, as "name(arguments)". */
    static List<String> gameCalls() {
        List<String> calls = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GameStandIn")) {
            calls.add(item.msg);
        }
        return calls;
    }
}
