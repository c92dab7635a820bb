/* Stand-in for the billing library (no Play Store here): see the README. */
package c.a.a.a;

/** An acknowledgement that timed out. */
public final class c0 implements Runnable {
    public final b_2 listener;

    public c0(b_2 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.a(r.n);
    }
}
