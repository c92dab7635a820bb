/* Stand-in for the mobile ads SDK (no ad network here): see the README. */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/** A banner: a plain solid box of the banner's size. */
public class AdView extends View {
    public AdRequest request;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
    }

    /**
     * Only stores the request, where the SDK's AdView would fetch an ad.
     */
    public void loadAd(AdRequest request) {
        this.request = request;
    }
}
