/* Stand-in for the billing library (no Play Store here): see the README. */
package c.a.a.a;

import java.util.concurrent.Callable;

/** Acknowledges a purchase token with the client and tells the listener. */
public final class y implements Callable<Void> {
    public final d_2 client;
    public final a_2 params;
    public final b_2 listener;

    public y(d_2 client, a_2 params, b_2 listener) {
        this.client = client;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public Void call() {
        synchronized (client.acknowledged) {
            client.acknowledged.add(params.a);
        }
        client.handler.post(() -> listener.a(r.l));
        return null;
    }
}
