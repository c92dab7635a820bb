/* Stand-in for the billing library (no Play Store here): see the README. */
package c.a.a.a;

/** A details query that timed out. */
public final class w implements Runnable {
    public final SkuDetailsListener listener;

    public w(SkuDetailsListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.handleSkuDetails(r.n, null);
    }
}
