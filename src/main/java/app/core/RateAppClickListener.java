/*
 * Opens the app's store page on click. It tries a market: intent first and, when no activity can
 * handle it, the web store address.
 */
package app.core;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.view.View;

public final class RateAppClickListener implements View.OnClickListener {

    /**
     * The listener holds no state, so one shared instance can serve any number of views.
     */
    public static final RateAppClickListener INSTANCE = new RateAppClickListener();

    @Override
    public final void onClick(View view) {
        final Context context = view.getContext();
        try {
            context.startActivity(UiHelper.storeIntent(context, "market://details"));
        } catch (ActivityNotFoundException anfe) {
            // no store app installed, fall back to the web store
            context.startActivity(UiHelper.storeIntent(context, "https://play.google.com/store/apps/details"));
        }
    }

}
