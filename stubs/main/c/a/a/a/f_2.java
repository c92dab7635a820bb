/* Stand-in for the billing library (no Play Store here): see the README. */
package c.a.a.a;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;

/** Purchase flow parameters. */
public final class f_2 {
    public boolean a;
    public String b;
    public String c;
    public String d;
    public String e;
    public int f;
    public ArrayList<SkuDetails> g;
    public boolean h;

    public f_2(Object ignored) {
    }
}
