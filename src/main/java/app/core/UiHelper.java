/*
 * Static helpers that build view intents for links and for the app's store page, and that read the
 * theme's secondary text colour from a Context.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;

/**
 * Link and theme helpers shared by the pages.
 */
public final class UiHelper {

    /**
     * Opens the url in whatever app views it.
     */
    public static void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * The store page of this app under the given base address.
     */
    public static Intent storeIntent(Context context, String base) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(base + "?id=" + context.getPackageName()));
    }

    /**
     * The theme's secondary text colour.
     */
    public static int secondaryTextColor(Context context) {
        TypedArray attributes = context.obtainStyledAttributes(new int[]{android.R.attr.textColorSecondary});
        // 0xFF757575 is returned when the theme lacks the attribute; the TypedArray is recycled
        // only after the colour has been read from it.
        int color = attributes.getColor(0, 0xFF757575);
        attributes.recycle();
        return color;
    }
}
