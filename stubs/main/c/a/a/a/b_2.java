/* Stand-in for the billing library (no Play Store here): see the README. */
package c.a.a.a;

/** Told the result of an acknowledgement. */
public interface b_2 {
    void a(g_2 billingResult);
}
