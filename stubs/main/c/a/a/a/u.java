/* Stand-in for the billing library (no Play Store here): see the README. */
package c.a.a.a;

import android.content.Context;

/** Holds the purchases-updated receiver and the context it registers with. */
public final class u {
    public final Context a;
    public final v b;

    public u(Context context, PurchasesListener listener) {
        this.a = context;
        this.b = new v(this, listener);
    }
}
