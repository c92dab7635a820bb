/* Stand-in for the billing library (no Play Store here): see the README. */
package com.android.billingclient.api;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** A purchase, read from its JSON; a() is its state (1 purchased, 2 pending, 0 unknown). */
public class Purchase {
    public final JSONObject c;

    /**
     * Takes no signature, unlike the library's Purchase(String, String).
     */
    public Purchase(String json) throws JSONException {
        this.c = new JSONObject(json);
    }

    public int a() {
        return c.optInt("purchaseState");
    }

    /** A purchases query's answer: result b and purchases a. */
    public static class a_2 {
        public final List<Purchase> a;
        public final c.a.a.a.g_2 b;

        public a_2(c.a.a.a.g_2 result, List<Purchase> purchases) {
            this.b = result;
            this.a = purchases;
        }
    }
}
