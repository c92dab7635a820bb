/* Stand-in for the billing library (no Play Store here): see the README. */
package c.a.a.a;

/** Acknowledgement parameters: the purchase token a. */
public final class a_2 {
    public String a;

    public a_2(Object ignored) {
    }
}
