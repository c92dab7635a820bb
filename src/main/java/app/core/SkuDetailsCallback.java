/*
 * Stores the first returned SKU details in BillingManager. A null or empty list leaves the
 * previous value untouched, and the result object is not examined.
 */
package app.core;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

public final class SkuDetailsCallback implements c.a.a.a.SkuDetailsListener {
	public final BillingManager billing;

	public SkuDetailsCallback(BillingManager billing) {
		this.billing = billing;
	}

	@Override
	public void handleSkuDetails(c.a.a.a.g_2 result, List<SkuDetails> skuDetailsList) {
		if (skuDetailsList == null || skuDetailsList.size() <= 0) {
			return;
		}
		billing.skuDetails = skuDetailsList.get(0);
	}
}
