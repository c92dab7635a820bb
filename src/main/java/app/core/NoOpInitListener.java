/*
 * Shared listener for mobile ads initialization that ignores the completion status.
 */
package app.core;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class NoOpInitListener implements OnInitializationCompleteListener {
    public static final NoOpInitListener INSTANCE = new NoOpInitListener();

    @Override
    public final void onInitializationComplete(InitializationStatus initializationStatus) {
    }
}
