/* Stand-in for the billing library (no Play Store here): see the README. */
package c.a.a.a;

import com.android.billingclient.api.Purchase;

import java.util.List;

/** Told of purchases, or of a purchase flow's failure. */
public interface PurchasesListener {
    void handlePurchases(g_2 result, List<Purchase> purchases);
}
