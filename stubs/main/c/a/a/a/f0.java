/* Stand-in for the billing library (no Play Store here): see the README. */
package c.a.a.a;

import android.os.Bundle;

import com.android.billingclient.api.SkuDetails;

import java.util.concurrent.Callable;

/** Asks for a buy intent: with no store here the answer is "billing unavailable" (3). */
public final class f0 implements Callable<Bundle> {

    /**
     * The arguments are ignored, whereas the billing library builds its Play Store request from
     * them.
     */
    public f0(d_2 client, int apiVersion, SkuDetails sku, String skuType, f_2 params, Bundle extras) {
    }

    @Override
    public Bundle call() {
        return unavailable();
    }

    static Bundle unavailable() {
        Bundle response = new Bundle();
        response.putInt("RESPONSE_CODE", r.c_4.a);
        response.putString("DEBUG_MESSAGE", r.c_4.b);
        return response;
    }
}
