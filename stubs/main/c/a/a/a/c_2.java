/* Stand-in for the billing library (no Play Store here): see the README. */
package c.a.a.a;

/** The billing client type the app holds. */
public abstract class c_2 {
}
