/* Stand-in for the mobile ads SDK (no ad network here): see the README. */
package com.google.android.gms.ads;

/**
 * Holds no code or message, unlike the SDK's LoadAdError.
 */
public class LoadAdError {
}
