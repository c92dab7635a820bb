/* Stand-in for the mobile ads SDK (no ad network here): see the README. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class MobileAds {

    /** Tells the listener on the main looper that the SDK is ready. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Always completes, with an empty status that lists no adapters.
        new Handler(Looper.getMainLooper()).post(
                () -> listener.onInitializationComplete(new InitializationStatus()));
    }
}
