/* Stand-in for the billing library (no Play Store here): see the README. */
package c.a.a.a;

/** The billing results the client reports: 0 ok, -1 disconnected, -2 not supported, -3 timeout, 3 unavailable, 5 developer error, 6 error. */
public final class r {
    public static final g_2 b = make(-2, "Acknowledgement is not supported.");
    public static final g_2 c_4 = make(3, "Billing service unavailable on device.");
    public static final g_2 d = make(5, "Client is already connecting.");
    public static final g_2 g = make(5, "SKU type can't be empty.");
    public static final g_2 h = make(-2, "Extra params are not supported.");
    public static final g_2 i = make(-2, "Offer id tokens are not supported.");
    public static final g_2 j = make(5, "Invalid purchase token.");
    public static final g_2 k = make(6, "Internal error.");
    public static final g_2 l = make(0, "");
    public static final g_2 m = make(-1, "Service disconnected.");
    public static final g_2 n = make(-3, "Timeout communicating with service.");
    public static final g_2 o = make(-2, "Subscriptions are not supported.");
    public static final g_2 p = make(-2, "Subscription updates are not supported.");
    public static final g_2 q = make(-2, "Multi-item purchases are not supported.");

    private static g_2 make(int code, String message) {
        g_2.a_2 builder = g_2.a();
        builder.a = code;
        builder.b = message;
        return builder.a();
    }
}
