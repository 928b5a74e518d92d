// Stand-in for Google Play Billing (the billing service), so the project's code runs without it.
// The store starts empty and answers unpaid: a billing flow always ends as USER_CANCELED with no
// purchase. Only a test's own call (addProduct, addPurchase, reset) changes the store.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BillingClient {

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;

        private BillingResponseCode() {
        }
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private ProductType() {
        }
    }

    public static final class ConnectionState {
        public static final int DISCONNECTED = 0;
        public static final int CONNECTING = 1;
        public static final int CONNECTED = 2;

        private ConnectionState() {
        }
    }

    // ---- the store (shared by all clients; tests fill it) ----
    private static final List<ProductDetails> products = new ArrayList<>();
    private static final Map<String, List<Purchase>> owned = new HashMap<>();

    /** Test only: makes a product known to the store. */
    public static synchronized void addProduct(ProductDetails product) {
        products.add(product);
    }

    /** Test only: makes the user own a purchase of the given product type (ProductType.INAPP or SUBS). */
    public static synchronized void addPurchase(String productType, Purchase purchase) {
        List<Purchase> list = owned.get(productType);
        if (list == null) {
            list = new ArrayList<>();
            owned.put(productType, list);
        }
        list.add(purchase);
    }

    /** Test only: empties the store (no products, no owned purchases). */
    public static synchronized void reset() {
        products.clear();
        owned.clear();
    }

    private static synchronized List<Purchase> ownedOf(String productType) {
        List<Purchase> list = owned.get(productType);
        return list == null ? new ArrayList<Purchase>() : new ArrayList<>(list);
    }

    // ---- the client ----
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private volatile int connectionState = ConnectionState.DISCONNECTED;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.purchasesUpdatedListener = listener;
    }

    /**
     * The context is ignored here; in Play Billing, build throws IllegalArgumentException when the
     * context is null.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(listener);
        }
    }

    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    /**
     * Always connects on the next main-looper turn and never drops, so
     * onBillingServiceDisconnected is never called. Play Billing binds to the Play Store's service
     * and can fail to connect or disconnect later.
     */
    public void startConnection(final BillingClientStateListener listener) {
        connectionState = ConnectionState.CONNECTING;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                connectionState = ConnectionState.CONNECTED;
                listener.onBillingSetupFinished(result(BillingResponseCode.OK));
            }
        });
    }

    public int getConnectionState() {
        return connectionState;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener listener) {
        final List<ProductDetails> found = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (ProductDetails d : products) {
                for (QueryProductDetailsParams.Product p : params.getProductList()) {
                    if (d.getProductId().equals(p.getProductId()) && d.getProductType().equals(p.getProductType())) {
                        found.add(d);
                        break;
                    }
                }
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onProductDetailsResponse(result(BillingResponseCode.OK), found);
            }
        });
    }

    public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams params, final PurchaseHistoryResponseListener listener) {
        final List<PurchaseHistoryRecord> records = new ArrayList<>();
        // History is built from what is owned now, so a consumed purchase drops out of it. Play
        // Billing's history still returns the latest purchase of each product after it is
        // consumed.
        for (Purchase p : ownedOf(params.getProductType())) {
            records.add(new PurchaseHistoryRecord(p));
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchaseHistoryResponse(result(BillingResponseCode.OK), records);
            }
        });
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener listener) {
        final List<Purchase> purchases = ownedOf(params.getProductType());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryPurchasesResponse(result(BillingResponseCode.OK), purchases);
            }
        });
    }

    /** Answers OK, then reports the flow as cancelled by the user: no purchase ever results. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                purchasesUpdatedListener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null);
            }
        });
        return result(BillingResponseCode.OK);
    }

    /** Answers OK; the consumed purchase (matched by token) is no longer owned. */
    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener listener) {
        synchronized (BillingClient.class) {
            for (List<Purchase> list : owned.values()) {
                for (int i = list.size() - 1; i >= 0; i--) {
                    if (params.getPurchaseToken() != null && params.getPurchaseToken().equals(list.get(i).getPurchaseToken())) {
                        list.remove(i);
                    }
                }
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeResponse(result(BillingResponseCode.OK), params.getPurchaseToken());
            }
        });
    }

    /**
     * Answers OK without touching the owned purchase; in Play Billing the purchase is reported as
     * acknowledged afterwards.
     */
    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK));
            }
        });
    }
}
