/*
 * Tests the help page's links and the billing flow. Link tests click a help button and read the
 * view intent the activity started. Billing tests reach into BillingManager and its billing client
 * and feed product details and purchase results directly. They then check the premium state, the
 * kept product details and which purchase tokens end up acknowledged.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.syrolia.tennispredict0r.MainActivity;
import com.syrolia.tennispredict0r.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HelpBillingTest extends AppHarness {

    View helpPage() {
        return activity.pagerAdapter.getFragment(3).getView();
    }

    String clickAndGetLink(int id) {
        helpPage().findViewById(id).performClick();
        // getNextStartedActivity removes the intent it returns, so each call consumes one started
        // activity.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void helpOpensTheArticleAndTheStoreOrItsWebPage() {
        open();
        assertTrue(clickAndGetLink(R.id.read_more).startsWith("http://www.tennis-math.example/"));
        // Robolectric does not check intent resolution by default, so the market-scheme intent is
        // started as it is.
        assertEquals("market://details?id=com.syrolia.tennispredict0r", clickAndGetLink(R.id.rate));
        // Only a browser is installed: no app handles market links.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // The browser is registered only for the web store intent that storeIntent builds. Once
        // resolution is checked, the market form has no handler, and the rate click must fall back
        // to the web address.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                UiHelper.storeIntent(activity, "https://play.google.com/store/apps/details"), browser);
        assertEquals("https://play.google.com/store/apps/details?id=com.syrolia.tennispredict0r",
                clickAndGetLink(R.id.rate));
    }

    @Test
    public void startupBillingIsUnavailableAndTheUserStaysUnpaid() {
        open();
        assertFalse(activity.billingManager.isPremium());
        // Startup writes a positive long to this preference entry even without billing; only its
        // presence is checked.
        assertTrue(activity.getSharedPreferences("-2769536452667", 0).getLong("-2795306256443", 0) > 0);
        assertEquals(View.GONE, helpPage().findViewById(R.id.remove_ads).getVisibility());
    }

    @Test
    public void removeAdsWithKnownProductReportsDisconnectedAndStaysUnpaid() throws Exception {
        // Calling create alone lets skuDetails be set before the activity starts, so the help page
        // later shows the remove-ads entry.
        controller = Robolectric.buildActivity(MainActivity.class).create();
        activity = controller.get();
        activity.billingManager.skuDetails = new SkuDetails("{\"productId\":\"-3027234490427\",\"type\":\"inapp\"}");
        controller.start().resume().visible();
        c.a.a.a.v receiver = ((c.a.a.a.d_2) activity.billingManager.billingClient).d.b;
        c.a.a.a.PurchasesListener callback = receiver.a;
        List<Integer> reported = new ArrayList<>();
        // The receiver's listener is swapped for a wrapper that records each result's code and
        // then forwards to the original, so the app's own handling still runs.
        ReflectionHelpers.setField(receiver, "a", (c.a.a.a.PurchasesListener) (result, purchases) -> {
            reported.add(result.a);
            callback.handlePurchases(result, purchases);
        });
        View removeAds = helpPage().findViewById(R.id.remove_ads);
        assertEquals(View.VISIBLE, removeAds.getVisibility());
        removeAds.performClick();
        // The click must report exactly once, with the code of c.a.a.a.r.m, and must leave the
        // user unpaid.
        assertEquals(Arrays.asList(c.a.a.a.r.m.a), reported);
        assertFalse(activity.billingManager.isPremium());
    }

    static Purchase purchase(String product, int state, String token) throws Exception {
        return new Purchase("{\"productId\":\"" + product + "\",\"purchaseState\":" + state
                + ",\"acknowledged\":false,\"purchaseToken\":\"" + token + "\"}");
    }

    @Test
    public void purchaseOfTheAppProductMakesPremiumAndIsAcknowledged() throws Exception {
        BillingManager billing = new BillingManager(RuntimeEnvironment.getApplication());
        c.a.a.a.d_2 client = (c.a.a.a.d_2) billing.billingClient;
        client.a = 2;
        client.m = true;
        SkuDetails details = new SkuDetails("{\"productId\":\"-3027234490427\"}");
        SkuDetailsCallback detailsCallback = new SkuDetailsCallback(billing);
        // An empty list leaves skuDetails null. From the two-element list, the first entry, which
        // carries the product id, is kept, and the blank one does not replace it.
        detailsCallback.handleSkuDetails(c.a.a.a.r.l, new ArrayList<>());
        assertNull(billing.skuDetails);
        detailsCallback.handleSkuDetails(c.a.a.a.r.l, Arrays.asList(details, new SkuDetails("{}")));
        assertSame(details, billing.skuDetails);

        PurchasesCallback callback = new PurchasesCallback(billing);
        // This purchase is never acknowledged: t0 is missing from the final set of tokens.
        callback.handlePurchases(c.a.a.a.r.m, Arrays.asList(purchase("-3203328149563", 1, "t0")));
        // With r.l, a purchase of another product is still acknowledged as t1. The app product in
        // state 2 sets purchaseState to 2 without premium and keeps skuDetails.
        callback.handlePurchases(c.a.a.a.r.l, Arrays.asList(purchase("other", 1, "t1"), purchase("-3203328149563", 2, "t2")));
        assertEquals(2, billing.purchaseState);
        assertFalse(billing.isPremium());
        assertSame(details, billing.skuDetails);

        // State 1 for the app product makes the user premium and clears skuDetails. Its token t3
        // is acknowledged, while t2, from state 2, never is.
        callback.handlePurchases(c.a.a.a.r.l, Arrays.asList(purchase("-3203328149563", 1, "t3")));
        assertTrue(billing.isPremium());
        assertNull(billing.skuDetails);
        waitFor(() -> client.acknowledged.size() == 2);
        // A set is compared because the two acknowledgements may arrive in either order.
        assertEquals(new HashSet<>(Arrays.asList("t1", "t3")), new HashSet<>(client.acknowledged));
    }
}
