/* Stand-in for the billing library (no Play Store here): see the README. */
package c.a.a.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Passes a purchases-updated broadcast's response code on to the purchases listener. */
public final class v extends BroadcastReceiver {
    public final PurchasesListener a;
    public boolean b;
    public final u c_4;

    public v(u owner, PurchasesListener listener) {
        this.c_4 = owner;
        this.a = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        g_2.a_2 result = g_2.a();
        result.a = c.b.b.a.e.e.a_2.a(intent.getExtras(), "BillingBroadcastManager");
        result.b = c.b.b.a.e.e.a_2.e(intent.getExtras(), "BillingBroadcastManager");
        a.handlePurchases(result.a(), null);
    }
}
