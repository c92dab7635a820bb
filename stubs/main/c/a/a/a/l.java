/* Stand-in for the billing library (no Play Store here): see the README. */
package c.a.a.a;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/** Queries product details: no store knows any here, so the listener gets an empty list. */
public final class l implements Callable<Void> {
    public final d_2 client;
    public final SkuDetailsListener listener;

    public l(d_2 client, String skuType, ArrayList skus, Object ignored, SkuDetailsListener listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public Void call() {
        client.handler.post(() -> listener.handleSkuDetails(r.l, new ArrayList<>()));
        return null;
    }
}
