/* Stand-in for the billing library (no Play Store here): see the README. */
package c.a.a.a;

import android.os.Bundle;

import com.android.billingclient.api.SkuDetails;

import java.util.concurrent.Callable;

/** Asks for a plain buy intent: answered as f0 is. */
public final class j implements Callable<Bundle> {

    public j(d_2 client, SkuDetails sku, String skuType) {
    }

    @Override
    public Bundle call() {
        return f0.unavailable();
    }
}
