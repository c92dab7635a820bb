/*
 * Handles a purchases update for BillingManager, acknowledging qualifying purchases and recording
 * the state of one fixed product.
 */
package app.core;

import com.android.billingclient.api.Purchase;

import java.util.List;

public final class PurchasesCallback implements c.a.a.a.PurchasesListener {
	public final BillingManager billing;

	public PurchasesCallback(BillingManager billing) {
		this.billing = billing;
	}

	@Override
	public void handlePurchases(c.a.a.a.g_2 result, List<Purchase> purchases) {
		if (result.a == 0 && purchases != null) {
			for (Purchase purchase : purchases) {
				boolean verified = purchase.a() == 1;
				// optBoolean defaults to true, so a purchase whose JSON has no acknowledged key is
				// never acknowledged from here.
				if (verified && !purchase.c.optBoolean("acknowledged", true)) {
					billing.acknowledgePurchase(purchase);
				}
				if (purchase.c.optString("productId").equals(
						d.a.a.a_2.a(-3203328149563L))) {
					billing.purchaseState = purchase.a();
					// Clearing skuDetails hides the remove-ads button on About pages built after
					// this.
					if (verified) {
						billing.skuDetails = null;
					}
				}
			}
		}
	}
}
