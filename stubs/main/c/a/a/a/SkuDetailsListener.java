/* Stand-in for the billing library (no Play Store here): see the README. */
package c.a.a.a;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

/** Told the answer of a product details query. */
public interface SkuDetailsListener {
    void handleSkuDetails(g_2 result, List<SkuDetails> skuDetailsList);
}
