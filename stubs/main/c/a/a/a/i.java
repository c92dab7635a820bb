/* Stand-in for the billing library (no Play Store here): see the README. */
package c.a.a.a;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/** Queries the purchases of a type: no store holds any here, so the list is empty. */
public final class i implements Callable<Purchase.a_2> {
    public final d_2 client;
    public final String skuType;

    public i(d_2 client, String skuType) {
        this.client = client;
        this.skuType = skuType;
    }

    @Override
    public Purchase.a_2 call() {
        return new Purchase.a_2(r.l, new ArrayList<>());
    }
}
