/*
 * Opens a fixed article address through UiHelper.openUrl, using the context of the view given at
 * construction rather than the clicked view.
 */
package app.core;

import android.view.View;

public final class OpenArticleClickListener implements View.OnClickListener {

    public final View view;

    public OpenArticleClickListener(View view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        UiHelper.openUrl(view.getContext(),
                "http://www.tennis-math.example/the-dealer-does-not-always-win-making-profit-on-tennis-with-math-and-machine-learning/");
    }

}
