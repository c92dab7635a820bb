/*
 * Connects the billing client while the object is being built, then checks owned purchases and,
 * when needed, asks for product details. The constructor builds the client with a
 * PurchasesCallback and runs the connection setup steps directly. It then passes the setup result
 * to a state listener. That listener queries purchases and acknowledges any marked unacknowledged.
 * It records purchaseState for one product id and writes a time value to shared preferences.
 * Unless purchaseState is 1, it then requests details through SkuDetailsCallback. isPremium reads
 * the same purchaseState, so it answers false until a matching purchase has been processed.
 */
package app.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONObject;

public class BillingManager {

    /**
     * Initial value of purchaseState; a matching purchase whose state is also 0 makes the listener
     * write the current time rather than 0.
     */
    public static final int UNSET = 0;

    static {
        d.a.a.a_2.a(-3353652004923L);
    }

    public final Context context;
    public final c.a.a.a.c_2 billingClient;
    public SkuDetails skuDetails = null;

    /**
     * Holds what p.a() returned for the matching product; isPremium and the details query treat
     * only 1 as owned.
     */
    public int purchaseState = UNSET;

    public BillingManager(Context context) {
        this.context = context;
        PurchasesCallback listener = new PurchasesCallback(this);
        billingClient = new c.a.a.a.d_2(true, context, listener);
        // Receives the setup result: code 0 in billingResult.a leads to the purchase and details
        // queries, any other code only writes the current time to preferences.
        c.a.a.a.e_2 billingClientStateListener = new c.a.a.a.e_2() {
            public void a(c.a.a.a.g_2 billingResult) {
                if (billingResult.a == 0) {
                    BillingManager manager = BillingManager.this;
                    c.a.a.a.c_2 client = manager.billingClient;
                    String skuType = d.a.a.a_2.a(-2812486125627L);
                    c.a.a.a.d_2 clientImpl = (c.a.a.a.d_2) client;
                    Purchase.a_2 purchasesResult;
                    if (!clientImpl.a()) {
                        purchasesResult = new Purchase.a_2(c.a.a.a.r.m, null);
                    } else if (TextUtils.isEmpty(skuType)) {
                        c.b.b.a.e.e.a_2.f("BillingClient", "Please provide a valid SKU type.");
                        purchasesResult = new Purchase.a_2(c.a.a.a.r.g, null);
                    } else {
                        // The purchase query runs as a future and this thread blocks on it for up
                        // to 5000 ms. A timeout or cancellation yields r.n and any other exception
                        // r.k, so purchasesResult is set on every path before the check below.
                        Future future = clientImpl.c(new c.a.a.a.i(clientImpl, skuType), 5000L, null);
                        try {
                            purchasesResult = (Purchase.a_2) future.get(5000L, TimeUnit.MILLISECONDS);
                        } catch (TimeoutException | CancellationException e) {
                            purchasesResult = new Purchase.a_2(c.a.a.a.r.n, null);
                        } catch (Exception e) {
                            purchasesResult = new Purchase.a_2(c.a.a.a.r.k, null);
                        }
                    }
                    if (purchasesResult.b.a == 0) {
                        List<Purchase> purchases = purchasesResult.a;
                        if (purchases != null) {
                            for (Purchase p : purchases) {
                                // optBoolean defaults to true, so a purchase whose JSON lacks the
                                // acknowledged field is left alone; only an explicit false calls
                                // acknowledgePurchase.
                                if (!p.c.optBoolean("acknowledged", true)) {
                                    manager.acknowledgePurchase(p);
                                }
                                // If several purchases carry the matching productId, the last one
                                // in the list decides purchaseState. A state of 0 writes the
                                // current time in milliseconds; any other state writes 0, so state
                                // 1 stores 0L.
                                if (p.c.optString("productId").equals(d.a.a.a_2.a(-2833960962107L))) {
                                    manager.purchaseState = p.a();
                                    manager.context.getSharedPreferences(d.a.a.a_2.a(-2984284817467L), 0).edit()
                                            .putLong(d.a.a.a_2.a(-3010054621243L),
                                                    manager.purchaseState == 0 ? System.currentTimeMillis() : 0L).apply();
                                }
                            }
                        }
                    }

                    // Details are requested whenever purchaseState is not 1, which includes a
                    // failed or empty purchase query, since purchaseState then keeps its earlier
                    // value.
                    if (manager.purchaseState != 1) {
                        ArrayList skus = new ArrayList<>();
                        skus.add(d.a.a.a_2.a(-3027234490427L));
                        ArrayList skuList = new ArrayList<>(skus);
                        String detailsSkuType = d.a.a.a_2.a(-3177558345787L);
                        c.a.a.a.c_2 detailsClient = manager.billingClient;
                        SkuDetailsCallback callback = new SkuDetailsCallback(manager);
                        c.a.a.a.d_2 detailsClientImpl = (c.a.a.a.d_2) detailsClient;
                        c.a.a.a.g_2 result;
                        if (!detailsClientImpl.a()) {
                            result = c.a.a.a.r.m;
                        } else if (TextUtils.isEmpty(detailsSkuType)) {
                            c.b.b.a.e.e.a_2.f("BillingClient",
                                    "Please fix the input params. SKU type can't be empty.");
                            result = c.a.a.a.r.g;
                        } else {
                            ArrayList skuParams = new ArrayList<>();
                            // Each SKU becomes a parameter object; an empty entry throws
                            // IllegalArgumentException before any request is queued.
                            for (String sku : (ArrayList<String>) skuList) {
                                if (TextUtils.isEmpty(sku)) {
                                    throw new IllegalArgumentException("SKU must be set.");
                                }
                                skuParams.add(new c.a.a.a.s(sku, null));
                            }
                            // A non-null future means the request was queued with a 30000 ms
                            // timeout and the callback handed to it, so the method returns here. A
                            // null future falls through to pass detailsClientImpl.e() to the
                            // callback directly.
                            if ((Future) detailsClientImpl.c(new c.a.a.a.l(detailsClientImpl, detailsSkuType, skuParams, null, callback),
                                    30000L, new c.a.a.a.w(callback)) != null) {
                                return;
                            }
                            result = detailsClientImpl.e();
                        }
                        // Reached by the not-connected and empty-type cases as well, always with a
                        // null details list.
                        callback.handleSkuDetails(result, null);
                    }
                } else {
                    // Writes the current time whenever the setup result code is not 0.
                    BillingManager.this.context.getSharedPreferences(d.a.a.a_2.a(-2769536452667L), 0).edit()
                            .putLong(d.a.a.a_2.a(-2795306256443L), System.currentTimeMillis()).apply();
                }
            }
        };
        c.a.a.a.g_2 setupResult;
        // Setup ends in one of four outcomes: already connected (r.l), connection state 1 (r.d),
        // state 3 (r.m), or a bind attempt. Only a successful bind leaves the constructor without
        // passing a result to the listener below.
        if (((c.a.a.a.d_2) billingClient).a()) {
            c.b.b.a.e.e.a_2.c("BillingClient", "Service connection is valid. No need to re-initialize.");
            setupResult = c.a.a.a.r.l;
        } else {
            // Any state other than 1 or 3 sets the state to 1 before binding, so a second setup
            // during the attempt takes the state-1 branch. The state returns to 0 when the bind
            // cannot start.
            int connectionState = ((c.a.a.a.d_2) billingClient).a;
            if (connectionState == 1) {
                c.b.b.a.e.e.a_2.f("BillingClient",
                        "Client is already in the process of connecting to billing service.");
                setupResult = c.a.a.a.r.d;
            } else if (connectionState == 3) {
                c.b.b.a.e.e.a_2.f("BillingClient",
                        "Client was already closed and can't be reused. Please create another instance.");
                setupResult = c.a.a.a.r.m;
            } else {
                ((c.a.a.a.d_2) billingClient).a = 1;
                c.a.a.a.u broadcastManager = ((c.a.a.a.d_2) billingClient).d;
                c.a.a.a.v receiver = broadcastManager.b;
                Context receiverContext = broadcastManager.a;
                IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                // receiver.b records that the purchase-update receiver is registered, so repeated
                // setups register it only once.
                if (!receiver.b) {
                    receiverContext.registerReceiver(receiver.c_4.b, filter);
                    receiver.b = true;
                }
                c.b.b.a.e.e.a_2.c("BillingClient", "Starting in-app billing setup.");
                ((c.a.a.a.d_2) billingClient).h = ((c.a.a.a.d_2) billingClient).new a_2(billingClientStateListener, null);
                Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                intent.setPackage("com.android.vending");
                List<ResolveInfo> services = ((c.a.a.a.d_2) billingClient).f.getPackageManager().queryIntentServices(intent, 0);
                if (services != null && !services.isEmpty()) {
                    // Only the first resolved service is considered, and it must belong to
                    // com.android.vending and have a class name. The implicit intent is then
                    // copied into an explicit one carrying the extra taken from field b.
                    ServiceInfo serviceInfo = services.get(0).serviceInfo;
                    if (serviceInfo != null) {
                        String packageName = serviceInfo.packageName;
                        String className = serviceInfo.name;
                        String message;
                        if ("com.android.vending".equals(packageName) && className != null) {
                            ComponentName component = new ComponentName(packageName, className);
                            Intent explicitIntent = new Intent(intent);
                            explicitIntent.setComponent(component);
                            explicitIntent.putExtra("playBillingLibraryVersion", ((c.a.a.a.d_2) billingClient).b);
                            // bindService is given the connection object h that was built around
                            // the state listener. On success the constructor returns without
                            // calling the listener itself.
                            if (((c.a.a.a.d_2) billingClient).f.bindService(explicitIntent, ((c.a.a.a.d_2) billingClient).h, 1)) {
                                c.b.b.a.e.e.a_2.c("BillingClient", "Service was bonded successfully.");
                                return;
                            }
                            message = "Connection to Billing service is blocked.";
                        } else {
                            message = "The device doesn't have valid Play Store.";
                        }
                        c.b.b.a.e.e.a_2.f("BillingClient", message);
                    }
                }
                ((c.a.a.a.d_2) billingClient).a = 0;
                c.b.b.a.e.e.a_2.c("BillingClient", "Billing service unavailable on device.");
                setupResult = c.a.a.a.r.c_4;
            }
        }
        // Runs synchronously in the constructor, so if this result's code is 0, the purchase query
        // and its wait of up to 5000 ms happen before the constructor returns.
        billingClientStateListener.a(setupResult);
    }

    /**
     * Takes the token from "token" in the purchase JSON, falling back to "purchaseToken"; a
     * purchase with neither key yields an empty token and is stopped by the isEmpty check. The
     * acknowledgement is queued only when the client reports connected, the token is non-empty and
     * clientImpl.m is set, with NoOpBillingListener receiving the outcome.
     */
    public final void acknowledgePurchase(Purchase purchase) {
        JSONObject json = purchase.c;
        String purchaseToken = json.optString("token", json.optString("purchaseToken"));
        if (purchaseToken == null) {
            throw new IllegalArgumentException("Purchase token must be set");
        }
        c.a.a.a.a_2 acknowledgePurchaseParams = new c.a.a.a.a_2(null);
        acknowledgePurchaseParams.a = purchaseToken;
        c.a.a.a.c_2 client = this.billingClient;
        NoOpBillingListener listener = NoOpBillingListener.INSTANCE;
        c.a.a.a.d_2 clientImpl = (c.a.a.a.d_2) client;
        if (!clientImpl.a()) {
            c.a.a.a.g_2 disconnected = c.a.a.a.r.m;
        } else if (TextUtils.isEmpty(acknowledgePurchaseParams.a)) {
            c.b.b.a.e.e.a_2.f("BillingClient", "Please provide a valid purchase token.");
            c.a.a.a.g_2 invalidToken = c.a.a.a.r.j;
        } else if (!clientImpl.m) {
            c.a.a.a.g_2 unsupported = c.a.a.a.r.b;
        } else if ((Future) clientImpl.c(new c.a.a.a.y(clientImpl, acknowledgePurchaseParams, listener), 30000L,
                new c.a.a.a.c0(listener)) == null) {
            clientImpl.e();
        }
    }

    /**
     * False until the state listener has set purchaseState to 1 from a matching purchase.
     */
    public boolean isPremium() {
        return purchaseState == 1;
    }
}
