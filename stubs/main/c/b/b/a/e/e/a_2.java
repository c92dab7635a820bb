package c.b.b.a.e.e;

import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for the billing library's log and response helpers, over android.util.Log.
 */
public final class a_2 {

    public static void c(String tag, String message) {
        Log.i(tag, message);
    }

    public static void f(String tag, String message) {
        Log.w(tag, message);
    }

    public static int a(Bundle bundle, String tag) {
        return bundle.getInt("RESPONSE_CODE");
    }

    public static String e(Bundle bundle, String tag) {
        return bundle.getString("DEBUG_MESSAGE", "");
    }
}
