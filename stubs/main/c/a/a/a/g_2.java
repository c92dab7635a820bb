/* Stand-in for the billing library (no Play Store here): see the README. */
package c.a.a.a;

/** A billing result: response code a, debug message b. */
public final class g_2 {
    public int a;
    public String b;

    public static a_2 a() {
        return new a_2();
    }

    public static final class a_2 {
        public int a;
        public String b;

        public g_2 a() {
            g_2 result = new g_2();
            result.a = a;
            result.b = b;
            return result;
        }
    }
}
