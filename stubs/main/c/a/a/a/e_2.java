/* Stand-in for the billing library (no Play Store here): see the README. */
package c.a.a.a;

/** Told the result of the billing setup. */
public interface e_2 {
    void a(g_2 billingResult);
}
