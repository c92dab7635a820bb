/* Stand-in for the billing library (no Play Store here): see the README. */
package com.android.billingclient.api;

import android.app.Activity;

/** Would show the store's buy flow; the stand-in store never answers with one. */
public class ProxyBillingActivity extends Activity {
}
