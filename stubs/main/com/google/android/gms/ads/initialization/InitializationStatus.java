/* Stand-in for the mobile ads SDK (no ad network here): see the README. */
package com.google.android.gms.ads.initialization;

/** The outcome of initialising the ads SDK. */
public class InitializationStatus {
}
