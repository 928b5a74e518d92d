/*
 * Wraps the Google Play Billing client for a native game: it connects, loads product details for
 * the consumable, non-consumable and subscription ids set through SetProductList, then starts
 * purchases and restores. Connect leads to OnQueryInApp, then OnQuerySubs, which sets
 * alreadyConnect, replays the pending buy or restore on the UI thread and sends the catalog
 * through GetAllInfos. Every purchase, whether new or restored, goes through handlePurchase. It
 * checks the signature, then consumes or acknowledges the purchase. Results reach the game through
 * VectorNative.invokeGameInMainLooper with code 0 for success, 1 for failure, 2 for cancel and 5
 * for product info. SetProductList must run before InitIap, because the lists are read once the
 * connection finishes.
 */
package com.vector.iap;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchaseHistoryParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.vector.VectorNative;
import com.vector.plugin.Utility;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

public class CustomIapHelper {

    private final static String TAG = "CustomIapHelper";
    /**
     * Stays null until InitIap builds it, and is set back to null if InitIap throws. Later calls
     * check for null and report failure instead of using it.
     */
    private BillingClient billingClient = null;


    /**
     * Becomes true only after OnQuerySubs has finished, so a client that is connected but still
     * loading product details still counts as not ready for buy and restore.
     */
    private boolean alreadyConnect = false;

    /**
     * Base64 of an X.509 RSA public key read from the app meta-data; verifyPurchase uses it to
     * check every purchase signature.
     */
    private String base64PublicKey = null;

    Activity mActivity;

    /**
     * The three lists hold either null or a non-empty array, never an empty one, so each later
     * null check also covers the empty case.
     */
    String[] consumeList = null;
    String[] unconsumeList = null;
    String[] subscriptionList = null;

    /**
     * Keeps the given arrays by reference, not as copies, and turns a null or zero-length array
     * into null. These lists are read when OnQueryInApp and OnQuerySubs run, so call this before
     * InitIap.
     */
    public void SetProductList(String[] consumeList, String[] unconsumeList, String[] subscriptionList) {
        if (consumeList == null || consumeList.length < 1) {
            this.consumeList = null;
        } else {
            this.consumeList = consumeList;
        }
        if (unconsumeList == null || unconsumeList.length < 1) {
            this.unconsumeList = null;
        } else {
            this.unconsumeList = unconsumeList;
        }
        if (subscriptionList == null || subscriptionList.length < 1) {
            this.subscriptionList = null;
        } else {
            this.subscriptionList = subscriptionList;
        }
    }

    /**
     * Has no body; calling it changes nothing.
     */
    void CorrectList() {

    }

    /**
     * Returns false, with no client built, when the meta-data key is missing or empty, and also
     * when building the client throws. A true result only means Connect was called. The connection
     * and product queries then finish later and run restore on their own, because isGoBuy starts
     * out false.
     */
    public boolean InitIap(Activity mActivity) {
        this.mActivity = mActivity;
        try {

            String base64key = Utility.readAppMetaValue(mActivity, "com.google.app.base64EncodedPublicKey");
            if (TextUtils.isEmpty(base64key)) {
                return false;
            }
            base64PublicKey = base64key;

            // Registers purchaseUpdateListener, so every purchase result from launchBillingFlow
            // arrives there and not as a return value.
            billingClient = BillingClient.newBuilder(mActivity)
                    .setListener(purchaseUpdateListener)
                    .enablePendingPurchases()
                    .build();

            Connect();


        } catch (Exception e) {
            billingClient = null;
            Log.d(TAG, "miss goog_public_key");
            return false;
        }

        return true;
    }


    /**
     * Null until the first OK product query. It is replaced by the INAPP results and then extended
     * with the SUBS results, and buy searches it by product id.
     */
    List<ProductDetails> allProductDetails = null;

    /**
     * Builds a JSON array by hand and sends it as code 5, for example [{"id":"gem_10",
     * "price":"...", "title":"...", "description":"..."}]. Nothing is sent while the list is null
     * or empty.
     */
    public void GetAllInfos() {
        if (allProductDetails != null && allProductDetails.size() > 0) {
            String alliteminfo = "[";
            for (int i = 0; i < allProductDetails.size(); i++) {
                if (i > 0)
                    alliteminfo += ",";
                ProductDetails sk = allProductDetails.get(i);
                // One-time products take their formatted price from the one-time offer.
                // Subscriptions take the price of the first pricing phase of their first offer. A
                // product with both offer types or neither gets no object.
                if (sk.getOneTimePurchaseOfferDetails() != null && sk.getSubscriptionOfferDetails() == null)
                    alliteminfo += "{\"id\":\"" + sk.getProductId() + "\", \"price\":\"" + sk.getOneTimePurchaseOfferDetails().getFormattedPrice() + "\", \"title\":\"" + sk.getTitle() + "\", \"description\":\"" + sk.getDescription() + "\"}";
                else if (sk.getOneTimePurchaseOfferDetails() == null && sk.getSubscriptionOfferDetails() != null) {
                    alliteminfo += "{\"id\":\"" + sk.getProductId() + "\", \"price\":\"" +
                            ((ProductDetails.SubscriptionOfferDetails) sk.getSubscriptionOfferDetails().get(0)).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice() + "\", \"title\":\"" + sk.getTitle() + "\", \"description\":\"" + sk.getDescription() + "\"}";
                }
            }
            alliteminfo += "]";
            VectorNative.invokeGameInMainLooper(5, alliteminfo);
        }
    }

    /**
     * Empty; purchase results come through purchaseUpdateListener, not through activity results.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void onDestroy() {

    }


    /**
     * Asynchronous. Only an OK setup result goes on to the product queries, and any other code
     * simply ends the chain with alreadyConnect unchanged.
     */
    void Connect() {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.d(TAG, "Connect Finished");
                    OnQueryInApp();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // isGoBuy stays true after a buy call until restore resets it, so on a disconnect
                // the game gets failure code 1 for the last id requested.
                if (isGoBuy) CallBuyFailed(cacheBuyProductId, "DISCONNECT!");
            }
        });
    }

    /**
     * Queries consumable and non-consumable ids together as INAPP products. When both lists are
     * null, it skips straight to the subscription step.
     */
    void OnQueryInApp() {

        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        if (consumeList != null) {
            for (int i = 0; i < consumeList.length; i++) {

                productList.add(
                        QueryProductDetailsParams.Product.newBuilder()
                                .setProductId(consumeList[i])
                                .setProductType(BillingClient.ProductType.INAPP)
                                .build()
                );
            }
        }

        if (unconsumeList != null) {
            for (int i = 0; i < unconsumeList.length; i++) {

                productList.add(
                        QueryProductDetailsParams.Product.newBuilder()
                                .setProductId(unconsumeList[i])
                                .setProductType(BillingClient.ProductType.INAPP)
                                .build()
                );
            }
        }

        if (productList.size() > 0) {
            QueryProductDetailsParams.Builder params = QueryProductDetailsParams.newBuilder();
            params.setProductList(productList);

            billingClient.queryProductDetailsAsync(
                    params.build(),
                    new ProductDetailsResponseListener() {
                        @Override
                        public void onProductDetailsResponse(BillingResult billingResult,
                                                             List<ProductDetails> skuDetailsList) {
                            Log.d(TAG, "queryPurchasesAsync Inapp Finished " + billingResult.getResponseCode());
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                // Replaces any earlier list. If the response is not OK,
                                // OnQuerySubs never runs, so alreadyConnect stays false and the
                                // pending action is never replayed.
                                allProductDetails = skuDetailsList;
                                OnQuerySubs();
                            }
                        }
                    }
            );
        } else {
            OnQuerySubs();
        }
    }

    /**
     * The last step of connecting. It merges subscription details into allProductDetails, marks
     * the helper ready, replays the pending action and publishes the catalog.
     */
    void OnQuerySubs() {

        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        if (subscriptionList != null) {
            for (int i = 0; i < subscriptionList.length; i++) {

                productList.add(
                        QueryProductDetailsParams.Product.newBuilder()
                                .setProductId(subscriptionList[i])
                                .setProductType(BillingClient.ProductType.SUBS)
                                .build()
                );
            }
        }

        if (productList.size() > 0) {
            QueryProductDetailsParams.Builder params = QueryProductDetailsParams.newBuilder();
            params.setProductList(productList);

            billingClient.queryProductDetailsAsync(
                    params.build(),
                    new ProductDetailsResponseListener() {
                        @Override
                        public void onProductDetailsResponse(BillingResult billingResult,
                                                             List<ProductDetails> skuDetailsList) {
                            Log.d(TAG, "queryPurchasesAsync Inapp Finished " + billingResult.getResponseCode());
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                // If the INAPP step was skipped, the SUBS result becomes the whole
                                // list. Otherwise each subscription entry is appended to the INAPP
                                // list.
                                if (allProductDetails == null)
                                    allProductDetails = skuDetailsList;
                                else {
                                    for (ProductDetails d : skuDetailsList) {
                                        allProductDetails.add(d);
                                    }
                                }

                                // Connected.
                                alreadyConnect = true;
                                // The replay runs on the UI thread. It calls buy when a purchase
                                // triggered this connection and restore otherwise, so the first
                                // connection after InitIap restores purchases.
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (isGoBuy) buy(cacheBuyProductId);
                                        else restore();
                                    }
                                });

                                GetAllInfos();
                            }
                        }
                    }
            );
        } else {
            // With no subscription ids, the helper is marked ready right away, using whatever the
            // INAPP step stored.
            alreadyConnect = true;
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isGoBuy) buy(cacheBuyProductId);
                    else restore();                }
            });
            GetAllInfos();
        }
    }


    /**
     * Together these record the pending action. buy sets them and restore clears isGoBuy, so the
     * connect chain can repeat the right call once setup is done.
     */
    String cacheBuyProductId;
    boolean isGoBuy = false;


    //================================================================== Buy
    public void buy(final String productId) {

        // The id is recorded before any check, so when this call has to reconnect, OnQuerySubs can
        // call buy again with the same id.
        isGoBuy = true;
        cacheBuyProductId = productId;
        if (billingClient == null) {
            CallBuyFailed(productId, "Init Failed");
            return;
        }

        // When the client is not ready, this only starts Connect and returns. The purchase is
        // retried from OnQuerySubs, and no failure is reported unless the service disconnects.
        if (!alreadyConnect || billingClient.getConnectionState() != BillingClient.ConnectionState.CONNECTED) {
            Connect();
            return;
        }

        // A missing or empty product list is reported as "Empty Item".
        if (allProductDetails != null && allProductDetails.size() > 0) {
            // The Runnable reads the cacheBuyProductId field when it runs, not the productId
            // argument.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        ProductDetails goodskDetails = null;
                        // A linear search that takes the first entry whose product id matches
                        // exactly. An id that was not among the queried lists leads to "Unknown
                        // error 2".
                        for (int i = 0; i < allProductDetails.size(); i++) {
                            if (allProductDetails.get(i).getProductId().equals(cacheBuyProductId)) {
                                goodskDetails = allProductDetails.get(i);
                                break;
                            }
                        }

                        if (goodskDetails != null) {
                            List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();

                            // A product with no subscription offers is sold as a one-time
                            // purchase. A subscription always uses the offer token of its first
                            // offer, whatever other offers exist.
                            if (goodskDetails.getSubscriptionOfferDetails() == null) {
                                productDetailsParamsList.add(BillingFlowParams.ProductDetailsParams.newBuilder()
                                        .setProductDetails(goodskDetails)
                                        .build());

                            } else {
                                productDetailsParamsList.add(BillingFlowParams.ProductDetailsParams.newBuilder()
                                        .setOfferToken(((ProductDetails.SubscriptionOfferDetails) goodskDetails.getSubscriptionOfferDetails().get(0)).getOfferToken())
                                        .setProductDetails(goodskDetails)
                                        .build());

                            }

                            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                    .setProductDetailsParamsList(productDetailsParamsList)
                                    .build();

                            // An OK result only means the purchase screen opened. The real outcome
                            // arrives later in purchaseUpdateListener, so success is not reported
                            // here.
                            BillingResult responseCode = billingClient.launchBillingFlow(mActivity, billingFlowParams);
                            if (responseCode.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                                CallBuyFailed(cacheBuyProductId, "Unknown error 1");
                            }

                        } else {
                            CallBuyFailed(cacheBuyProductId, "Unknown error 2");
                        }
                    } catch (java.lang.Exception e) {
                        CallBuyFailed(cacheBuyProductId, "Unknown error 3");
                        Log.d(TAG, e.getMessage());
                    }
                }
            });
        } else {
            CallBuyFailed(cacheBuyProductId, "Empty Item");
        }
    }


    //================================================================== Restore
    public void restore() {

        // Clears the pending-buy flag, so a reconnect started below replays restore rather than a
        // purchase.
        isGoBuy = false;
        if (billingClient == null) {
            Toast.makeText(mActivity, "Resume Purchase Failed!", Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(mActivity, "Resume Purchase Start!", Toast.LENGTH_SHORT).show();

        // When the client is not ready, this starts Connect and returns. OnQuerySubs then calls
        // restore again, which shows the start toast a second time.
        if (!alreadyConnect || billingClient.getConnectionState() != BillingClient.ConnectionState.CONNECTED) {
            Connect();
            return;
        }

        Log.d(TAG, "restore begin");
        // The INAPP and SUBS restores run independently and may finish in either order. In each
        // one, the purchase history only decides whether to go on; its records are not used.
        billingClient.queryPurchaseHistoryAsync(
                QueryPurchaseHistoryParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                new PurchaseHistoryResponseListener() {
                    @Override
                    public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> results) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && results != null) {
                            // Current purchases of the type are fetched, and each one goes through
                            // handlePurchase. Already acknowledged non-consumables and
                            // subscriptions are reported as successes again.
                            billingClient.queryPurchasesAsync(
                                    QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                                    new PurchasesResponseListener() {
                                        @Override
                                        public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                                                for (Purchase purchase : purchases) {
                                                    Log.d(TAG, "inapp restore " + purchase.getOrderId());

                                                    handlePurchase(purchase);
                                                }
                                            }
                                        }
                                    }
                            );
                        }
                    }
                }
        );

        billingClient.queryPurchaseHistoryAsync(
                QueryPurchaseHistoryParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
                new PurchaseHistoryResponseListener() {
                    @Override
                    public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> results) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && results != null) {
                            billingClient.queryPurchasesAsync(
                                    QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
                                    new PurchasesResponseListener() {
                                        @Override
                                        public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                                                for (Purchase purchase : purchases) {
                                                    Log.d(TAG, "subs restore " + purchase.getOrderId());

                                                    handlePurchase(purchase);
                                                }
                                            }
                                        }
                                    }
                            );
                        }
                    }
                }
        );
    }


    //==================================================================Handle
    private PurchasesUpdatedListener purchaseUpdateListener = new PurchasesUpdatedListener() {
        // A non-OK result with a non-null list sends failure code 1 with "Unknown error 0" for
        // every product of every purchase. When purchases is null, the game gets no callback.
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {

            Log.d(TAG, "onPurchasesUpdated " + billingResult.getResponseCode() + " " + purchases);

            // Handles each purchase on its own, and returns so the failure loop below does not
            // also run.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                for (Purchase purchase : purchases) {
                    handlePurchase(purchase);
                }
                return;
            }

            if (purchases != null) {
                for (Purchase purchase : purchases) {
                    List<String> products = purchase.getProducts();
                    for (String product : products) {
                        CallBuyFailed(product, "Unknown error 0");
                    }
                }
            }
        }
    };

    /**
     * Every path uses only the first product of the purchase. The consume list is checked first,
     * so an id listed as both consumable and non-consumable gets consumed. Any id in neither list
     * goes through the subscription path.
     */
    void handlePurchase(final Purchase purchase) {

        // A purchase that fails signature checking is reported as "Verify failed" and is neither
        // consumed nor acknowledged.
        if (!verifyPurchase(purchase)) {
            Log.d(TAG, "handlePurchase signature invalid " + purchase.getOrderId());
            CallBuyFailed(purchase.getProducts().get(0), "Verify failed");
            return;
        }

        // ----------- consume -----------
        if (CommonSearch(consumeList, purchase.getProducts().get(0)) == true) {
            Log.d(TAG, "handlePurchase consume " + purchase.toString());
            ConsumeParams consumeParams = ConsumeParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken())
                    .build();

            // Success is reported only after Play confirms the consume, so a game never grants an
            // item that could still be bought again without payment.
            ConsumeResponseListener listener = new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult billingResult, String outToken) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        CallBuySuccessful(purchase);
                    } else {
                        CallBuyFailed(purchase.getProducts().get(0), "Consume error");
                    }

                    Log.d(TAG, "handlePurchase consume " + billingResult.getResponseCode());
                }
            };

            billingClient.consumeAsync(consumeParams, listener);
        } else if (CommonSearch(unconsumeList, purchase.getProducts().get(0))) {

            Log.d(TAG, "handlePurchase unconsume " + purchase.toString());

            // ----------- unconsume -----------
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                if (!purchase.isAcknowledged()) {

                    Log.d(TAG, "handlePurchase unconsume acknowledgePurchase");

                    // -- acknowledgePurchase --
                    AcknowledgePurchaseParams acknowledgePurchaseParams =
                            AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchase.getPurchaseToken())
                                    .build();
                    // If acknowledging fails, the code only logs; the game gets neither success
                    // nor failure for this purchase.
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                        @Override
                        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                CallBuySuccessful(purchase);
                            }

                            Log.d(TAG, "handlePurchase unconsume acknowledgePurchase " + billingResult.getResponseCode());
                        }
                    });
                } else {
                    // Already acknowledged, so this is a restore or a repeat delivery. Success is
                    // reported without calling Play again.
                    Log.d(TAG, "handlePurchase unconsume restore " + purchase.getProducts().get(0));
                    CallBuySuccessful(purchase);
                }
            } else {
                Log.d(TAG, "handlePurchase unconsume canceled " + purchase.getProducts().get(0));
                CallBuyCancel(purchase);
            }
        } else {
            // Follows the same steps as the non-consumable path, but for ids that are in neither
            // list.
            Log.d(TAG, "handlePurchase subs " + purchase.toString());
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                if (!purchase.isAcknowledged()) {

                    Log.d(TAG, "handlePurchase subs acknowledgePurchase");
                    // -- acknowledgePurchase --
                    AcknowledgePurchaseParams acknowledgePurchaseParams =
                            AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchase.getPurchaseToken())
                                    .build();
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                        @Override
                        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                CallBuySuccessful(purchase);
                            }

                            Log.d(TAG, "handlePurchase subs acknowledgePurchase " + billingResult.getResponseCode());
                        }
                    });
                } else {
                    Log.d(TAG, "handlePurchase subs restore " + purchase.getProducts().get(0));
                    CallBuySuccessful(purchase);
                }
            } else {
                Log.d(TAG, "handlePurchase subs canceled " + purchase.getProducts().get(0));
                CallBuyCancel(purchase);
            }
        }
    }

    /**
     * Sends code 1 with the payload "id|message", for example "gem_10|Empty Item".
     */
    void CallBuyFailed(String id, String msg) {
        String paras = id + "|" + msg;
        VectorNative.invokeGameInMainLooper(1, paras);
    }

    /**
     * Sends code 0 with the first product id and the purchase time in whole seconds. Integer
     * division drops the milliseconds, so 12345 ms becomes "gem_10|12".
     */
    void CallBuySuccessful(Purchase purchase) {
        String paras = (String) purchase.getProducts().get(0) + "|" + (purchase.getPurchaseTime() / 1000);
        Log.d(TAG, "handlePurchase CallBuySuccessful " + paras);
        VectorNative.invokeGameInMainLooper(0, paras);
    }

    /**
     * Uses the same "id|seconds" payload as CallBuySuccessful but with code 2.
     */
    void CallBuyCancel(Purchase purchase) {
        String paras = (String) purchase.getProducts().get(0) + "|" + (purchase.getPurchaseTime() / 1000);
        Log.d(TAG, "handlePurchase CallBuyCancel " + paras);
        VectorNative.invokeGameInMainLooper(2, paras);
    }

    // ------------------------- BaseFunc ----------------------------
    private boolean verifyPurchase(Purchase purchase) {
        if (TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(purchase.getSignature())) {
            return false;
        }
        try {
            byte[] keyBytes = Base64.decode(base64PublicKey, Base64.DEFAULT);
            PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(publicKey);
            sig.update(purchase.getOriginalJson().getBytes(StandardCharsets.UTF_8));
            return sig.verify(Base64.decode(purchase.getSignature(), Base64.DEFAULT));
        } catch (Exception e) {
            Log.d(TAG, "verifyPurchase error " + e.getMessage());
            return false;
        }
    }

    /**
     * Exact, case-sensitive membership test that returns false for a null or empty array. For
     * example, ["gem_10","gem_50"] with "gem_50" gives true, and "GEM_50" gives false.
     */
    boolean CommonSearch(String[] strarray, String findstr) {
        boolean issuc = false;
        if (strarray != null && strarray.length > 0) {
            for (String single : strarray) {
                if (single.equals(findstr)) {
                    issuc = true;
                    break;
                }
            }
        }
        return issuc;
    }
}
