/*
 * Checks the in-app purchase flow against the billing service that Host binds. It covers the store
 * screen opened for a price, the failure codes the game gets for a cancelled, unknown-price,
 * unverified or unbound purchase, and the pending-purchase check. It also covers the last-cash
 * record kept from charge_start until charge_end. PURCHASE is the purchase data the store returns
 * for the 3000 product.
 */
package com.welmevex.ReinforceMaster;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    private static final String PURCHASE = "{\"productId\":\"gold3000\",\"purchaseToken\":\"token-1\",\"developerPayload\":\"3000\"}";

    private static List<String> calls() {
        shadowOf(Looper.getMainLooper()).idle();
        return Host.gameCalls().subList(3, Host.gameCalls().size());
    }

    @Test
    public void purchaseOpensTheStoreAndACancelFails() {
        ReinforceMasterActivity activity = Host.launch().get();
        ReinforceMasterActivity.PurchaseItem(3000);
        // The purchase goes out as an IntentSender request with requestCodeGoogle. Its answer
        // comes back through onActivityResult with that same code.
        ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
        assertEquals(ReinforceMasterActivity.requestCodeGoogle, request.requestCode);
        // The purchase screen is started from the application. Its extras show the product id is
        // "gold" plus the price and the developer payload is the price, as the 5000 purchase below
        // confirms.
        Intent purchaseScreen = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("gold3000", purchaseScreen.getStringExtra("sku"));
        assertEquals("3000", purchaseScreen.getStringExtra("developerPayload"));

        activity.onActivityResult(ReinforceMasterActivity.requestCodeGoogle, Activity.RESULT_CANCELED, null);
        // A cancelled purchase reports 750.
        assertEquals("[sendChargeResultFailure(750)]", calls().toString());

        // A second purchase in the same launch opens its own product's screen.
        ReinforceMasterActivity.PurchaseItem(5000);
        purchaseScreen = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("gold5000", purchaseScreen.getStringExtra("sku"));
        assertEquals("5000", purchaseScreen.getStringExtra("developerPayload"));
    }

    @Test
    public void unknownPriceAndUnverifiedPurchaseFail() {
        ReinforceMasterActivity activity = Host.launch().get();
        ReinforceMasterActivity.PurchaseItem(1234);
        // A price with no product, 1234 here, fails at once with 972.
        assertEquals("[sendChargeResultFailure(972)]", calls().toString());

        // The app's key is a placeholder: no signature verifies, so the store's answer is no sale.
        ReinforceMasterActivity.PurchaseItem(3000);
        Intent answer = new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", PURCHASE).putExtra("INAPP_DATA_SIGNATURE", "c2lnbmF0dXJl");
        activity.onActivityResult(ReinforceMasterActivity.requestCodeGoogle, Activity.RESULT_OK, answer);
        assertEquals("[sendChargeResultFailure(972), sendChargeResultFailure(750)]", calls().toString());
        // The flow ended: the same answer again is not handled.
        activity.onActivityResult(ReinforceMasterActivity.requestCodeGoogle, Activity.RESULT_OK, answer);
        // Still two calls: the replayed answer adds nothing.
        assertEquals(2, calls().size());
    }

    @Test
    public void pendingPurchaseCheckFindsNothingOrFailsOnAnUnverifiedOne() {
        ReinforceMasterActivity activity = Host.launch().get();
        // With nothing owned, the check finds no pending purchase and reports nothing.
        activity.check_preCharge();
        assertTrue(calls().isEmpty());

        try {
            // Makes the service hold PURCHASE as an owned purchase under a signature that does not
            // verify. The next check then reports 730.
            Host.billing.own(PURCHASE, "c2lnbmF0dXJl");
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
        activity.check_preCharge();
        assertEquals("[sendChargeResultFailure(730)]", calls().toString());
    }

    @Test
    public void withoutTheBillingServicePurchaseAndCheckFail() {
        // Built without Host.launch, so no billing service answers the bind. The game still gets
        // its three launch calls, which calls() skips.
        ReinforceMasterActivity activity = Robolectric.buildActivity(ReinforceMasterActivity.class).setup().get();
        ReinforceMasterActivity.PurchaseItem(5000);
        activity.check_preCharge();
        // Both fail: 750 for the purchase and 730 for the check.
        assertEquals("[sendChargeResultFailure(750), sendChargeResultFailure(730)]", calls().toString());
    }

    @Test
    public void chargeStartKeepsTheLastCashUntilChargeEnd() {
        ReinforceMasterActivity activity = Host.launch().get();
        activity.charge_start(5000, "tx-9", "app-1", "receipt");
        // charge_start stores a fixed store label and the game name, the amount as text, and the
        // three strings passed in.
        assertArrayEquals(new String[] {"Google_PlayStore", "ReinforceMaster", "5000", "tx-9", "app-1", "receipt"},
                activity.app.getLastCashInfo());
        activity.charge_end("tx-9");
        // charge_end empties every field except the game name, and the amount drops to "0".
        assertArrayEquals(new String[] {"", "ReinforceMaster", "0", "", "", ""}, activity.app.getLastCashInfo());
    }
}
