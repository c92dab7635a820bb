/* Stand-in for the billing library (no Play Store here): see the README. */
package c.a.a.a;

/** One product id of a details query. */
public final class s {
    public final String a;

    public s(String sku, Object ignored) {
        this.a = sku;
    }
}
