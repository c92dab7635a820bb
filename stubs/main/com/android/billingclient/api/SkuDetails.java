/* Stand-in for the billing library (no Play Store here): see the README. */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/** A product's details, read from its JSON a. */
public class SkuDetails {
    public final String a;
    public final JSONObject json;

    public SkuDetails(String json) throws JSONException {
        this.a = json;
        this.json = new JSONObject(json);
    }

    public String a() {
        return json.optString("productId");
    }

    public String b() {
        return json.optString("type");
    }

    public String c() {
        return json.optString("packageName");
    }

    public String d() {
        return json.optString("skuDetailsToken");
    }
}
