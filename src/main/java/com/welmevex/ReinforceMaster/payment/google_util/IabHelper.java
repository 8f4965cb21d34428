/*
 * Binds to the Play Store billing service and offers inventory query, purchase and consume over
 * it. startSetup has to succeed first: it sets mSetupDone, which query and purchase check. A
 * purchase happens in two halves. launchPurchaseFlow stores the request code and listener, and
 * handleActivityResult, called from the activity's onActivityResult, matches them, verifies the
 * data and reports. Query and consume call the service on the calling thread and report before
 * they return.
 */
package com.welmevex.ReinforceMaster.payment.google_util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

/**
 * In-app billing (version 3) through the Play Store's billing service. Every purchase, bought now
 * or found owned, must carry a signature that verifies with the app's Base64 public key; one that
 * does not verify is a failure.
 */
public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    /**
     * The helper's own codes are negative, which keeps them apart from the service's response
     * codes.
     */
    public static final int IABHELPER_ERROR = -1000;
    public static final int IABHELPER_VERIFICATION_FAILED = -1003;
    public static final int IABHELPER_USER_CANCELLED = -1005;

    /**
     * These are keys of the bundles and intent extras that the billing service uses.
     */
    static final String ITEM_TYPE_INAPP = "inapp";
    static final String RESPONSE_CODE = "RESPONSE_CODE";
    static final String BUY_INTENT = "BUY_INTENT";
    static final String INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    static final String INAPP_DATA_SIGNATURE = "INAPP_DATA_SIGNATURE";
    static final String INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
    static final String INAPP_DATA_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    private final Context mContext;
    /**
     * The X.509 public key in Base64. It is decoded again for every verification.
     */
    private final String mSignatureBase64;
    private IInAppBillingService mService;
    /**
     * True only after the service reports that in-app billing is supported. A disconnect clears
     * it.
     */
    private boolean mSetupDone;
    /**
     * The request code and listener of the pending purchase. A null listener means that no
     * purchase flow is waiting.
     */
    private int mRequestCode;
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public IabHelper(Context ctx, String base64PublicKey) {
        // The application context is kept, so the service binding does not depend on any one
        // activity.
        mContext = ctx.getApplicationContext();
        mSignatureBase64 = base64PublicKey;
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        // The setup listener hears from onServiceConnected later, or straight away below if
        // binding fails.
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                mService = null;
                mSetupDone = false;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                mService = IInAppBillingService.Stub.asInterface(service);
                // Starts as unavailable, so a null binder reports code 3 rather than success.
                int response = BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE;
                try {
                    if (mService != null) {
                        response = mService.isBillingSupported(3, mContext.getPackageName(), ITEM_TYPE_INAPP);
                    }
                } catch (RemoteException e) {
                    // A remote failure becomes -1000, so mSetupDone stays false.
                    response = IABHELPER_ERROR;
                }
                mSetupDone = response == BILLING_RESPONSE_RESULT_OK;
                listener.onIabSetupFinished(new IabResult(response, "Billing setup"));
            }
        };
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Naming the package makes the bind intent explicit. Android 5.0 and later reject implicit
        // intents in bindService.
        serviceIntent.setPackage("com.android.vending");
        // When bindService returns false, no connection callback will come, so the listener is
        // told here and mSetupDone stays false.
        if (!mContext.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE)) {
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device"));
        }
    }

    /** Owned purchases; one that does not verify fails the whole query. */
    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        // The listener gets this inventory even on failure. It holds the purchases that verified
        // before the failure.
        Inventory inventory = new Inventory();
        IabResult result;
        try {
            if (!mSetupDone) {
                result = new IabResult(IABHELPER_ERROR, "Billing is not set up");
            } else {
                // The continuation token is null, so only the first page of owned purchases is
                // read.
                Bundle owned = mService.getPurchases(3, mContext.getPackageName(), ITEM_TYPE_INAPP, null);
                result = new IabResult(owned.getInt(RESPONSE_CODE), "Inventory");
                if (result.isSuccess()) {
                    ArrayList<String> data = owned.getStringArrayList(INAPP_PURCHASE_DATA_LIST);
                    ArrayList<String> signatures = owned.getStringArrayList(INAPP_DATA_SIGNATURE_LIST);
                    // Data and signature lists run in parallel, with entry i's signature at i. For
                    // example, with three owned purchases whose second fails, the inventory keeps
                    // only the first and the result is -1003.
                    for (int i = 0; i < data.size(); i++) {
                        if (!verifyPurchase(data.get(i), signatures.get(i))) {
                            result = new IabResult(IABHELPER_VERIFICATION_FAILED, "Owned purchase signature does not verify");
                            break;
                        }
                        inventory.addPurchase(new Purchase(data.get(i), signatures.get(i)));
                    }
                }
            }
        } catch (RemoteException | JSONException e) {
            // A JSONException comes from Purchase parsing data that has already verified.
            result = new IabResult(IABHELPER_ERROR, e.toString());
        }
        // Every path reaches this single, synchronous callback.
        listener.onQueryInventoryFinished(result, inventory);
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
            OnIabPurchaseFinishedListener listener, String extraData) {
        if (!mSetupDone) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_ERROR, "Billing is not set up"), null);
            return;
        }
        try {
            // extraData is sent as the developer payload, which Purchase reads back from the
            // purchase JSON.
            Bundle buyIntentBundle = mService.getBuyIntent(3, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
            int response = buyIntentBundle.getInt(RESPONSE_CODE);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy " + sku), null);
                return;
            }
            PendingIntent pendingIntent = buyIntentBundle.getParcelable(BUY_INTENT);
            // The request code and listener are stored before launching, so handleActivityResult
            // can match the result.
            mRequestCode = requestCode;
            mPurchaseListener = listener;
            // The result arrives in the activity's onActivityResult under requestCode, and the
            // activity must pass it to handleActivityResult.
            act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (RemoteException | IntentSender.SendIntentException e) {
            // Clears the listener, so a later result with this code is not delivered to it.
            mPurchaseListener = null;
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_ERROR, e.toString()), null);
        }
    }

    /** Takes the purchase screen's result; false when it is not the purchase flow's request. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Other requests return false, so the caller handles them itself.
        if (requestCode != mRequestCode || mPurchaseListener == null) {
            return false;
        }
        IabResult result;
        Purchase purchase = null;
        if (resultCode == Activity.RESULT_CANCELED) {
            result = new IabResult(IABHELPER_USER_CANCELLED, "Purchase cancelled");
        } else if (data == null) {
            result = new IabResult(IABHELPER_ERROR, "No purchase data");
        } else {
            // A missing RESPONSE_CODE counts as OK.
            int response = data.getIntExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
            String purchaseData = data.getStringExtra(INAPP_PURCHASE_DATA);
            String signature = data.getStringExtra(INAPP_DATA_SIGNATURE);
            if (resultCode != Activity.RESULT_OK || response != BILLING_RESPONSE_RESULT_OK) {
                // If resultCode is not OK but the response is 0, the result becomes -1000, so it
                // cannot read as success. A non-zero response passes through as it is: RESULT_OK
                // with response 1 reports 1.
                result = new IabResult(response == BILLING_RESPONSE_RESULT_OK ? IABHELPER_ERROR : response, "Purchase failed");
            } else if (!verifyPurchase(purchaseData, signature)) {
                result = new IabResult(IABHELPER_VERIFICATION_FAILED, "Purchase signature does not verify");
            } else {
                try {
                    // Only data that has verified is parsed.
                    purchase = new Purchase(purchaseData, signature);
                    result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Purchase successful");
                } catch (JSONException e) {
                    result = new IabResult(IABHELPER_ERROR, e.toString());
                }
            }
        }
        Log.d("IabHelper", result.toString());
        mPurchaseListener.onIabPurchaseFinished(result, purchase);
        return true;
    }

    /** Ends the purchase flow: a later result for it is no longer handled. */
    public void flagEndAsync() {
        mPurchaseListener = null;
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        IabResult result;
        try {
            // The purchase's token names it to the service, and the service's response code passes
            // through unchanged.
            int response = mService.consumePurchase(3, mContext.getPackageName(), purchase.getToken());
            result = new IabResult(response, "Consume " + purchase.getSku());
        } catch (RemoteException e) {
            result = new IabResult(IABHELPER_ERROR, e.toString());
        }
        listener.onConsumeFinished(purchase, result);
    }

    /** True only when the signature over the data verifies with the app's public key. */
    boolean verifyPurchase(String signedData, String signature) {
        // Empty or null data or signature fails before any key work.
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
            return false;
        }
        try {
            // The key is rebuilt from the Base64 string on every call.
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            // The signature covers the exact UTF-8 bytes of the JSON as received, so that string
            // must not be reformatted before this check.
            verifier.update(signedData.getBytes("UTF-8"));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            Log.e("IabHelper", "Signature verification failed: " + e);
            return false;
        }
    }
}
