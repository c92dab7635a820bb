/*
 * Fills a RecyclerView with match predictions and, while showBanner is set, one ad banner row.
 * getItemCount, getItemViewType and onBindViewHolder share one mapping: with more than two
 * predictions and showBanner set, position 2 is the banner and later positions read one index
 * back. PredictionViewHolder binds each prediction and stores its MatchInfo as the view tag. Its
 * clicks read that tag to open the cached match link or to edit it. Callers replace predictions
 * and showBanner and then notify the adapter.
 */
package app.core;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.syrolia.tennispredict0r.R;

import java.util.ArrayList;

public class PredictionAdapter extends RecyclerView.Adapter {

    /**
     * Highlight color shared by the tennis icon, the prediction odds and the current odds.
     */
    public static final int WINNING_COLOR = Color.parseColor("#006400");

    public ArrayList<ApiClient.MatchInfo> predictions = new ArrayList<>();
    /**
     * Read by all three mapping methods, so it should change only together with a data-set
     * notification, as UpdatePredictionsTask does.
     */
    public boolean showBanner = true;

    /**
     * With 5 predictions and the banner shown there are 6 positions: 0 and 1 bind items 0 and 1, 2
     * is the banner, and 3 to 5 bind items 2 to 4. Position 2 takes the else branch and passes
     * item 2 to the banner holder, whose bind does nothing.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
        // Rows after the banner slot are shifted by one
        if (getItemCount() > 2 && position > 2 && showBanner) {
            baseViewHolder.bind(predictions.get(position - 1));
        } else {
            baseViewHolder.bind(predictions.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type other than 0 produces a banner row.
        if (viewType == PredictionViewHolder.TYPE_PREDICTION) {
            return new PredictionViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.row_prediction, parent, false));
        }
        return new BannerViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.row_banner, parent, false));
    }

    @Override
    public int getItemCount() {
        // With two or fewer predictions no banner row is added: 2 items give 2 positions, 3 items
        // give 4.
        return predictions.size() > 2 && showBanner ? predictions.size() + 1 : predictions.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The banner takes position 2 once there are more than two rows
        return getItemCount() > 2 && position == 2 && showBanner ?
                1 : PredictionViewHolder.TYPE_PREDICTION;
    }

    /**
     * One onClick serves both the row and the overflow button, telling them apart by view id.
     */
    public static class PredictionViewHolder extends BaseViewHolder implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {
        public static final int TYPE_PREDICTION = 0;

        public final TextView title;
        public final TextView content;
        public final ImageView icon;
        public final ImageView overflowButton;
        public final View oddsContainer;
        public final TextView currentOdds;
        public final TextView currentOddsLabel;
        public final TextView predictionOdds;
        public final TextView predictionOddsLabel;

        public PredictionViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.icon);
            title = view.findViewById(R.id.title);
            content = view.findViewById(R.id.content);
            oddsContainer = view.findViewById(R.id.odds_container);
            predictionOdds = view.findViewById(R.id.prediction_odds);
            predictionOddsLabel = view.findViewById(R.id.prediction_odds_label);
            currentOdds = view.findViewById(R.id.current_odds);
            currentOddsLabel = view.findViewById(R.id.current_odds_label);
            overflowButton = view.findViewById(R.id.row_event_overflow);
            view.setOnClickListener(this);
            overflowButton.setOnClickListener(this);
        }

        /**
         * A row click reads the MatchInfo that bind stored as the tag and opens the URL cached
         * under its title; nothing happens when no URL is cached.
         */
        @Override
        public void onClick(final View view) {
            if (view.getId() == R.id.row_event_overflow) {
                PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
                popupMenu.setOnMenuItemClickListener(this);
                popupMenu.getMenuInflater().inflate(R.menu.event_menu, popupMenu.getMenu());
                popupMenu.show();
            } else {
                ApiClient.MatchInfo predictionInfo = (ApiClient.MatchInfo) view.getTag();
                String url = predictionInfo.client.getCachedValue(predictionInfo.title);
                if (url != null) {
                    UiHelper.openUrl(view.getContext(), url);
                }
            }
        }

        /**
         * The event menu's one item asks for the match's link, filled with the one saved before.
         */
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // The chosen item is not checked. The positive button hands the EditText and
            // prediction to UrlSaveClickListener, and dismissing runs DialogDismissListener with
            // this holder.
            ApiClient.MatchInfo prediction = (ApiClient.MatchInfo) itemView.getTag();
            EditText urlInput = new EditText(itemView.getContext());
            urlInput.setText(prediction.client.getCachedValue(prediction.title));
            new AlertDialog.Builder(itemView.getContext()).setTitle(R.string.match_link).setView(urlInput)
                    .setPositiveButton(R.string.save, new UrlSaveClickListener(urlInput, prediction))
                    .setNegativeButton(R.string.cancel, NoOpClickListener.INSTANCE)
                    .setOnDismissListener(new DialogDismissListener(this)).show();
            return true;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void bind(ApiClient.MatchInfo prediction) {
            // Both click handlers read this tag back to find the prediction, so it is set before
            // anything else.
            itemView.setTag(prediction);
            Context context = itemView.getContext();
            e.a.a.a_2 iconBuilder = new e.a.a.a_2(context);
            iconBuilder.b = e.a.a.a_2.b_2.TENNIS;
            // The icon takes the secondary text color only for a score of exactly 0; any other
            // score, negative included, gets the highlight color.
            iconBuilder.b(prediction.score == 0
                    ? UiHelper.secondaryTextColor(itemView.getContext())
                    : PredictionAdapter.WINNING_COLOR);
            iconBuilder.c(24);
            icon.setImageDrawable(iconBuilder.a());
            e.a.a.a_2 overflowBuilder = new e.a.a.a_2(itemView.getContext());
            overflowBuilder.b = e.a.a.a_2.b_2.DOTS_VERTICAL;
            overflowBuilder.b(UiHelper.secondaryTextColor(itemView.getContext()));
            overflowBuilder.c(24);
            overflowButton.setImageDrawable(overflowBuilder.a());
            // Without prediction odds the container is hidden and text and color are reset, since
            // a recycled holder may still show the previous row's values.
            if (prediction.firstRate > 0) {
                predictionOdds.setText(String.valueOf(prediction.firstRate));
                predictionOddsLabel.setText(itemView.getContext().getString(R.string.prediction_odds) + ":");
                // Highlighted only when there are no current odds (secondRate 0) and the prediction
                // odds are at least 1.8.
                predictionOdds.setTextColor(prediction.secondRate == 0 && prediction.firstRate >= 1.8
                        ? PredictionAdapter.WINNING_COLOR
                        : UiHelper.secondaryTextColor(itemView.getContext()));
                oddsContainer.setVisibility(View.VISIBLE);
            } else {
                predictionOdds.setText("");
                predictionOddsLabel.setText("");
                predictionOdds.setTextColor(UiHelper.secondaryTextColor(itemView.getContext()));
                oddsContainer.setVisibility(View.GONE);
            }
            if (prediction.secondRate > 0) {
                currentOdds.setText(String.valueOf(prediction.secondRate));
                currentOddsLabel.setText(itemView.getContext().getString(R.string.current_odds) + ":");
                // Highlighted when secondRate is in [1.8, 4) and below firstRate. With 2.1 against
                // 2.5 it is highlighted; with 4.0 it is not.
                currentOdds.setTextColor(prediction.secondRate < prediction.firstRate
                        && prediction.secondRate >= 1.8
                        && prediction.secondRate < 4 ?
                        PredictionAdapter.WINNING_COLOR : UiHelper.secondaryTextColor(itemView.getContext()));
            } else {
                // Reset here too so a recycled row drops the previous current odds and their
                // highlight.
                currentOdds.setText("");
                currentOddsLabel.setText("");
                currentOdds.setTextColor(UiHelper.secondaryTextColor(itemView.getContext()));
            }

            title.setText(prediction.title);
            // A positive score shows the game text with label, score and secondScore. Zero or negative
            // shows the match text with the label only.
            if (prediction.score > 0) {
                content.setText(itemView.getContext().getString(R.string.to_win_the_game,
                        prediction.label, prediction.score, prediction.secondScore));
            } else {
                content.setText(itemView.getContext().getString(R.string.to_win_the_match, prediction.label));
            }
        }
    }

    /**
     * Common type for both row kinds so onBindViewHolder can call bind on either; the default bind
     * does nothing, which banner rows rely on.
     */
    public static class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View view) {
            super(view);
        }

        public void bind(ApiClient.MatchInfo prediction) {

        }
    }

    /**
     * The ad is requested once, when the holder is created; because bind does nothing, a recycled
     * banner keeps its loaded ad instead of requesting again.
     */
    public static class BannerViewHolder extends BaseViewHolder {

        public BannerViewHolder(View view) {
            super(view);
            AdView adView = view.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
    }
}
