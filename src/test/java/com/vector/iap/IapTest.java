/*
 * Exercises the bridge's in-app purchase codes against the billing stub: 100 starts the helper
 * with a product list, 112 buys, 113 restores owned purchases and 131 sends the product info
 * again. The game hears "5:" with a JSON array of products (id, price, title), and
 * "1:<id>|<reason>" for a failure; a cancelled flow sends nothing. Before each test the stub's
 * store is emptied and the bridge's static helper is cleared, so code 100 builds a new helper.
 */
package com.vector.iap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.cyletor.games.muscleboy.BridgeTestBase;
import com.vector.VectorNative;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IapTest extends BridgeTestBase {
    @Before
    public void freshStore() throws Exception {
        BillingClient.reset();
        // the bridge keeps its IAP helper for the life of the process; each test is a new process
        Field f = VectorNative.class.getDeclaredField("customIapHelper");
        f.setAccessible(true);
        f.set(null, null);
    }

    // A value that verifies nothing: every purchase must end at the check.
    private void setKey() {
        // Puts the key into the app's manifest meta-data through the shadow package manager;
        // without it, init fails.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putString("com.google.app.base64EncodedPublicKey", "bm9rZXk=");
    }

    /**
     * The stub's consumeAsync would find this purchase by its token "t".
     */
    private static void own(String id) throws Exception {
        BillingClient.addPurchase(BillingClient.ProductType.INAPP, new Purchase(
                "{\"productId\":\"" + id + "\",\"purchaseToken\":\"t\",\"purchaseState\":0}", "c2ln"));
    }

    /**
     * Turns a "5:" message into its prefix plus "id price title;" for each product, in the store's
     * order, e.g. "5:a $1 A;c $2 C;".
     */
    private static String info(String m) throws Exception {
        JSONArray a = new JSONArray(m.substring(2));
        String s = m.substring(0, 2);
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            s += o.getString("id") + " " + o.getString("price") + " " + o.getString("title") + ";";
        }
        return s;
    }

    /**
     * These codes return "VectorNative" at once; their results come from posted billing callbacks,
     * which idle() runs.
     */
    private void plat(int code, String param) {
        assertEquals("VectorNative", VectorNative.invokePlat(code, param));
        idle();
    }

    @Test
    public void buyFailsOnlyAfterInitWithoutKey() {
        plat(112, "a");
        assertEquals(List.of(), fromNative);
        VectorNative.invokePlat(100, "a");
        plat(112, "a");
        assertEquals(List.of("1:a|Init Failed"), fromNative);
    }

    @Test
    public void initSendsProductInfoAndRestoresOwnedPurchases() throws Exception {
        setKey();
        BillingClient.addProduct(ProductDetails.newOneTimeProduct("a", "A", "", "$1"));
        BillingClient.addProduct(ProductDetails.newOneTimeProduct("c", "C", "", "$2"));
        BillingClient.addProduct(ProductDetails.newSubscriptionProduct("d", "D", "", "o", "$3/m"));
        own("a");
        // In "a|b,c,d", c (one-time) is found from the second comma group and d (subscription)
        // from the third; b is unknown to the store. The owned a is restored at init and fails the
        // check.
        plat(100, "a|b,c,d");
        assertEquals(2, fromNative.size());
        assertEquals("5:a $1 A;c $2 C;d $3/m D;", info(fromNative.get(0)));
        assertEquals("1:a|Verify failed", fromNative.get(1));
        plat(131, "");
        assertEquals(info(fromNative.get(0)), info(fromNative.get(2)));
    }

    @Test
    public void buyOfKnownProductLaunchesFlowAndUnpaidGrantsNothing() {
        setKey();
        BillingClient.addProduct(ProductDetails.newOneTimeProduct("a", "A", "", "$1"));
        BillingClient.addProduct(ProductDetails.newSubscriptionProduct("d", "D", "", "o", "$3/m"));
        // The second group is empty, yet d in the third is still found as a subscription, so both
        // buys launch a flow.
        plat(100, "a,,d");
        fromNative.clear();
        for (String id : new String[] {"a", "d"}) {
            VectorNative.invokePlat(112, id);
            // the flow's answer (cancelled, no purchase) is on its way
            assertFalse(shadowOf(Looper.getMainLooper()).isIdle());
            idle();
        }
        assertEquals(List.of(), fromNative);
    }

    @Test
    public void buyWithNoProductsInStoreReportsEmptyItem() {
        setKey();
        plat(100, "a");
        plat(112, "a");
        assertEquals(List.of("1:a|Empty Item"), fromNative);
    }

    @Test
    public void restoreReplaysOwnedPurchaseIntoCheck() throws Exception {
        setKey();
        plat(100, "a");
        // The purchase is owned only after init, so only 113 brings it to the check.
        own("a");
        plat(113, "");
        assertEquals(List.of("1:a|Verify failed"), fromNative);
    }

    @Test
    public void emptyGroupKeepsThirdAsSubscriptions() throws Exception {
        setKey();
        BillingClient.addProduct(ProductDetails.newOneTimeProduct("b", "B", "", "$1"));
        BillingClient.addProduct(ProductDetails.newSubscriptionProduct("c", "C", "", "o", "$3/m"));
        // The stub matches the type as well as the id, so c shows up only because the third group
        // is still queried as subscriptions.
        plat(100, "a|b,,c");
        assertEquals(List.of("5:b $1 B;c $3/m C;"), List.of(info(fromNative.get(0))));
    }
}
