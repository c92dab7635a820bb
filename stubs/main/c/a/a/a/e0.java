/* Stand-in for the billing library (no Play Store here): see the README. */
package c.a.a.a;

import android.os.Bundle;

import com.android.billingclient.api.SkuDetails;

import java.util.concurrent.Callable;

/** Asks for a buy intent that replaces a product: answered as f0 is. */
public final class e0 implements Callable<Bundle> {

    public e0(d_2 client, f_2 params, SkuDetails sku) {
    }

    @Override
    public Bundle call() {
        // A fixed answer; the billing library asks the Play Store instead.
        return f0.unavailable();
    }
}
