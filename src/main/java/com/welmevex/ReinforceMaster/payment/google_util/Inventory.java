/*
 * Maps each product code to its purchase. Adding a purchase whose code is already held replaces
 * the earlier one, and an unknown code gives null.
 */
package com.welmevex.ReinforceMaster.payment.google_util;

import java.util.HashMap;
import java.util.Map;

/**
 * The player's owned, verified purchases, by product code.
 */
public class Inventory {
    private final Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

    public Purchase getPurchase(String sku) {
        return mPurchaseMap.get(sku);
    }

    void addPurchase(Purchase purchase) {
        mPurchaseMap.put(purchase.getSku(), purchase);
    }
}
