/*
 * Starts a purchase when the user clicks buy, using the one SkuDetails that the main activity's
 * BillingManager has loaded. The click checks the SKU list and fills a parameter object, then
 * checks the billing client's capability flags and builds a Bundle of extras for the buy request.
 * It submits the request to the billing client and waits up to 5000 ms on the calling thread for
 * the response Bundle. Control runs through the labeled block `failure`: each rejected check or
 * failed wait sets `result` and breaks out to `billingClient.b(result)`. A non-zero response code
 * goes to `handlePurchases`, success starts `ProxyBillingActivity`, and both of these return
 * early.
 */
package app.core;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public final class BuyClickListener implements View.OnClickListener {
    /**
     * Fragment that supplies the main activity, which holds both the billing manager and the
     * Activity used to launch the purchase screen.
     */
    public final AboutFragment owner;

    public BuyClickListener(AboutFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        BaseFragment fragment = this.owner;
        if (fragment.getMainActivity() == null) {
            return;
        }
        BillingManager billingManager = fragment.getMainActivity().billingManager;
        Activity activity = fragment.getMainActivity();
        SkuDetails skuDetails = billingManager.skuDetails;
        if (skuDetails == null) {
            return;
        }

        // The list always holds exactly one item, so the multi-SKU type and package checks below
        // are skipped and only the null check can fire.
        ArrayList<SkuDetails> skuList = new ArrayList<>();
        skuList.add(skuDetails);
        if (skuList.isEmpty()) {
            throw new IllegalArgumentException("SkuDetails must be provided.");
        }
        for (SkuDetails item : skuList) {
            if (item == null) {
                throw new IllegalArgumentException("SKU cannot be null.");
            }
        }
        if (skuList.size() > 1) {
            SkuDetails first = skuList.get(0);
            String type = first.b();
            for (SkuDetails item : skuList) {
                if (!type.equals(item.b())) {
                    throw new IllegalArgumentException("SKUs should have the same type.");
                }
            }
            String packageName = first.c();
            for (SkuDetails item : skuList) {
                if (!packageName.equals(item.c())) {
                    throw new IllegalArgumentException("All SKUs must have the same package name.");
                }
            }
        }

        c.a.a.a.f_2 params = new c.a.a.a.f_2(null);
        // Every other optional field is cleared, so `params.a` is the only value that can trigger
        // the extra-params capability check further down.
        params.a = !skuList.get(0).c().isEmpty();
        params.b = null;
        params.e = null;
        params.c = null;
        params.d = null;
        params.f = 0;
        params.g = skuList;
        params.h = false;

        // The cast requires the billing manager's client to be a `c.a.a.a.d_2`; any other type
        // throws ClassCastException before any request is made.
        c.a.a.a.d_2 billingClient = (c.a.a.a.d_2) billingManager.billingClient;
        c.a.a.a.g_2 result;
        // Every `break failure` assigns `result` first, so the call after the block always has a
        // value to report.
        failure:
        {
            if (!billingClient.a()) {
                result = c.a.a.a.r.m;
                break failure;
            }
            ArrayList<SkuDetails> purchaseList = new ArrayList<>();
            purchaseList.addAll(params.g);
            SkuDetails firstSku = purchaseList.get(0);
            String skuType = firstSku.b();
            // Subscription SKUs ("subs") need `billingClient.i` to be true, otherwise the request
            // is refused before any extras are built.
            if (skuType.equals("subs") && !billingClient.i) {
                c.b.b.a.e.e.a_2.f("BillingClient", "Current client doesn't support subscriptions.");
                result = c.a.a.a.r.o;
                break failure;
            }
            // `params.c` was set to null above, so `replacesSku` is false here: this check passes
            // and the `e0` callable further down is not chosen.
            boolean replacesSku = params.c != null;
            if (replacesSku && !billingClient.j) {
                c.b.b.a.e.e.a_2.f("BillingClient", "Current client doesn't support subscriptions update.");
                result = c.a.a.a.r.p;
                break failure;
            }
            if ((params.h || params.b != null || params.e != null || params.f != 0 || params.a)
                    && !billingClient.l) {
                c.b.b.a.e.e.a_2.f("BillingClient", "Current client doesn't support extra params for buy intent.");
                result = c.a.a.a.r.h;
                break failure;
            }
            if (purchaseList.size() > 1 && !billingClient.p) {
                c.b.b.a.e.e.a_2.f("BillingClient", "Current client doesn't support multi-item purchases.");
                result = c.a.a.a.r.q;
                break failure;
            }

            // Joins the SKUs' string forms with ", " (two SKUs give "A, B"); the text appears only
            // in log and timeout messages.
            String skuListText = "";
            for (int index = 0; index < purchaseList.size(); index++) {
                skuListText += String.valueOf(purchaseList.get(index));
                if (index < purchaseList.size() - 1) {
                    skuListText += ", ";
                }
            }
            c.b.b.a.e.e.a_2.c("BillingClient",
                    "Constructing buy intent for " + skuListText + ", item type: " + skuType);

            Callable callable;
            // When `billingClient.l` is true, the request carries an extras Bundle through `f0`;
            // otherwise one of the callables without extras is used.
            if (billingClient.l) {
                Bundle extras = new Bundle();
                extras.putString("playBillingLibraryVersion", billingClient.b);
                int prorationMode = params.f;
                if (prorationMode != 0) {
                    extras.putInt("prorationMode", prorationMode);
                }
                if (!TextUtils.isEmpty(params.b)) {
                    extras.putString("accountId", params.b);
                }
                if (!TextUtils.isEmpty(params.e)) {
                    extras.putString("obfuscatedProfileId", params.e);
                }
                if (params.h) {
                    extras.putBoolean("vr", true);
                }
                if (!TextUtils.isEmpty(params.c)) {
                    extras.putStringArrayList("skusToReplace",
                            new ArrayList<>(Arrays.asList(new String[]{params.c})));
                }
                if (!TextUtils.isEmpty(params.d)) {
                    extras.putString("oldSkuPurchaseToken", params.d);
                }
                if (billingClient.m && billingClient.q) {
                    extras.putBoolean("enablePendingPurchases", true);
                }
                if (!firstSku.d().isEmpty()) {
                    extras.putString("skuDetailsToken", firstSku.d());
                }
                // Both lists are filled per SKU; `offerIdTokens` gets an entry even when the token
                // is empty, so its positions stay aligned with `purchaseList`.
                ArrayList<String> detailsTokens = new ArrayList<>();
                ArrayList<String> offerIdTokens = new ArrayList<>();
                boolean hasOfferIdToken = false;
                for (SkuDetails item : purchaseList) {
                    if (!item.d().isEmpty()) {
                        detailsTokens.add(item.d());
                    }
                    String offerIdToken = "";
                    try {
                        // The SKU's JSON in `item.a` is parsed again for each item; a missing key
                        // gives "" from `optString`.
                        offerIdToken = new JSONObject(item.a).optString("offer_id_token");
                    } catch (JSONException e) {
                        // malformed details leave the token empty
                    }
                    offerIdTokens.add(offerIdToken);
                    hasOfferIdToken |= !TextUtils.isEmpty(offerIdToken);
                }
                if (!detailsTokens.isEmpty()) {
                    extras.putStringArrayList("skuDetailsTokens", detailsTokens);
                }
                // A single non-empty offer token makes the whole list required, and without
                // `billingClient.p` the request fails with `r.i` instead.
                if (hasOfferIdToken) {
                    if (!billingClient.p) {
                        result = c.a.a.a.r.i;
                        break failure;
                    }
                    extras.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
                }
                if (!TextUtils.isEmpty(firstSku.c())) {
                    extras.putString("skuPackageName", firstSku.c());
                }
                if (!TextUtils.isEmpty(null)) {
                    extras.putString("accountName", null);
                }
                // SKUs after the first are sent by their `a()` value; with one SKU this list is
                // never added.
                if (purchaseList.size() > 1) {
                    ArrayList<String> additionalSkus = new ArrayList<>(purchaseList.size() - 1);
                    for (int index = 1; index < purchaseList.size(); index++) {
                        additionalSkus.add(purchaseList.get(index).a());
                    }
                    extras.putStringArrayList("additionalSkus", additionalSkus);
                }
                // Forwards the PROXY_PACKAGE extra from the Intent that started the activity. A
                // package the PackageManager can't find still sends the literal "package not
                // found" as its version.
                if (!TextUtils.isEmpty(activity.getIntent().getStringExtra("PROXY_PACKAGE"))) {
                    String proxyPackage = activity.getIntent().getStringExtra("PROXY_PACKAGE");
                    extras.putString("proxyPackage", proxyPackage);
                    try {
                        extras.putString("proxyPackageVersion",
                                billingClient.e.getPackageManager().getPackageInfo(proxyPackage, 0).versionName);
                    } catch (PackageManager.NameNotFoundException e) {
                        extras.putString("proxyPackageVersion", "package not found");
                    }
                }
                // Trace: `m` true gives 9; otherwise `params.h` (false here) would give 7, so the
                // value is 6.
                int apiVersion = billingClient.m ? 9 : params.h ? 7 : 6;
                callable = new c.a.a.a.f0(billingClient, apiVersion, firstSku, skuType, params, extras);
            } else {
                callable = replacesSku
                        ? new c.a.a.a.e0(billingClient, params, firstSku)
                        : new c.a.a.a.j(billingClient, firstSku, skuType);
            }

            // The callable is handed to `billingClient.c` with a 5000 ms limit, and `get` also
            // waits at most 5000 ms for the response Bundle.
            Future future = billingClient.c(callable, 5000L, null);
            try {
                Bundle response = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                int responseCode = c.b.b.a.e.e.a_2.a(response, "BillingClient");
                String debugMessage = c.b.b.a.e.e.a_2.e(response, "BillingClient");
                // An error response goes straight to `handlePurchases` with a null purchase list
                // and returns, so `billingClient.b` is not called for it.
                if (responseCode != 0) {
                    c.b.b.a.e.e.a_2.f("BillingClient", "Unable to buy item, Error response code: " + responseCode);
                    c.a.a.a.g_2.a_2 resultBuilder = c.a.a.a.g_2.a();
                    resultBuilder.a = responseCode;
                    resultBuilder.b = debugMessage;
                    c.a.a.a.g_2 errorResult = resultBuilder.a();
                    billingClient.d.b.a.handlePurchases(errorResult, null);
                    return;
                }
                // On success, the PendingIntent from the response's "BUY_INTENT" is wrapped in an
                // Intent for `ProxyBillingActivity`, which the activity starts.
                Intent intent = new Intent(activity, ProxyBillingActivity.class);
                intent.putExtra("BUY_INTENT", (PendingIntent) response.getParcelable("BUY_INTENT"));
                activity.startActivity(intent);
            } catch (TimeoutException | CancellationException e) {
                c.b.b.a.e.e.a_2.f("BillingClient",
                        "Time out while launching billing flow: ; for sku: " + skuListText + "; try to reconnect");
                // A timeout or cancelled wait reports `r.n`; any other exception from the wait
                // reports `r.m`, the same result as a failed `billingClient.a()` check.
                result = c.a.a.a.r.n;
                break failure;
            } catch (Exception e) {
                c.b.b.a.e.e.a_2.f("BillingClient",
                        "Exception while launching billing flow: ; for sku: " + skuListText + "; try to reconnect");
                result = c.a.a.a.r.m;
                break failure;
            }
            c.a.a.a.g_2 okResult = c.a.a.a.r.l;
            return;
        }
        // Reached only through `break failure`; the success and error-response paths return before
        // this line.
        billingClient.b(result);
    }
}
