/* Stand-in for the billing library (no Play Store here): see the README. */
package c.a.a.a;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The billing client. State a: 0 disconnected, 1 connecting, 2 connected, 3 closed; only a bound
 * service (none here) or a test's own call makes it 2. The feature flags stay false unless a test
 * sets them.
 */
public class d_2 extends c_2 {
    public int a = 0;
    public final String b = "stand-in";
    public final u d;
    public final Context e;
    public final Context f;
    public a_2 h;
    public boolean i;
    public boolean j;
    public boolean l;
    public boolean m;
    public boolean p;
    public final boolean q;
    /** Purchase tokens acknowledged through this client. */
    public final ArrayList<String> acknowledged = new ArrayList<>();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "billing");
        thread.setDaemon(true);
        return thread;
    });

    public d_2(boolean enablePendingPurchases, Context context, PurchasesListener listener) {
        this.q = enablePendingPurchases;
        this.e = context;
        this.f = context;
        this.d = new u(context, listener);
    }

    public boolean a() {
        return a == 2;
    }

    /** Runs the call in the background; past the timeout it is cancelled and onTimeout runs. */
    public Future c(Callable callable, long timeoutMillis, Runnable onTimeout) {
        Future future = executor.submit(callable);
        handler.postDelayed(() -> {
            if (!future.isDone()) {
                future.cancel(true);
                if (onTimeout != null) {
                    onTimeout.run();
                }
            }
        }, timeoutMillis);
        return future;
    }

    /** The result for a call that could not be submitted. */
    public g_2 e() {
        return a == 0 || a == 3 ? r.m : r.k;
    }

    /** Reports a failed purchase flow to the purchases listener. */
    public void b(g_2 result) {
        d.b.a.handlePurchases(result, null);
    }

    /** The connection to the billing service; tells the setup listener once it is bound. */
    public class a_2 implements ServiceConnection {
        public final e_2 listener;

        public a_2(e_2 listener, Object ignored) {
            this.listener = listener;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            a = 2;
            listener.a(r.l);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            a = 0;
        }
    }
}
