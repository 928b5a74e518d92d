// Stand-in for Google Play Billing (the billing service), so the project's code runs without it.
package com.android.billingclient.api;

/** One record of the purchase history; the stand-in makes one per owned purchase. */
public final class PurchaseHistoryRecord {
    private final String originalJson;
    private final String signature;

    PurchaseHistoryRecord(Purchase purchase) {
        this.originalJson = purchase.getOriginalJson();
        this.signature = purchase.getSignature();
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }
}
