/*
 * Feeds a RecyclerView with one summary row followed by one row per MatchInfo. `getItemViewType`
 * returns the position itself, so `onCreateViewHolder` sees 0 only for the first row and builds a
 * PercentageHolder there, and a GameHolder for every other row. `onBindViewHolder` shifts
 * positions by one into `items` and calls the matching bind method. The holders share a base class
 * with empty bind methods, so binding needs no type checks. Callers replace `items` and `summary`
 * directly and then call `notifyDataSetChanged`.
 */
package app.core;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syrolia.tennispredict0r.R;

import java.util.ArrayList;
import java.util.Locale;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.BaseHolder> {
    /**
     * Colors in #AARRGGBB form with alpha 0x66, so the row background is partly transparent;
     * `gameColor` marks rows whose index is 0, `matchColor` all others.
     */
    public final static int gameColor = Color.parseColor("#66004c00");
    public final static int matchColor = Color.parseColor("#667f0000");

    /**
     * Replaced as a whole by the fragment rather than edited in place; it must not be null,
     * because `getItemCount` calls `size()` on it.
     */
    public ArrayList<ApiClient.MatchInfo> items = new ArrayList<>();

    public ApiClient.Stats summary = null;

    @NonNull
    @Override
    public BaseHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        switch (i) {
            case 0:
                return new PercentageHolder(
                        LayoutInflater.from(viewGroup.getContext())
                                .inflate(R.layout.row_history_percentage, viewGroup, false));
        }

        return new GameHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_history, viewGroup, false));
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // The extra row is the summary, so an empty list still yields one row at position 0.
        return this.items.size() + 1;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseHolder baseHolder, int position) {
        // Position 1 binds `items.get(0)`, position n binds `items.get(n - 1)`.
        if (position > 0) {
            baseHolder.bindGame(this.items.get(position - 1));
        } else {
            baseHolder.bindSummary(this.summary);
        }
    }

    /**
     * Both bind methods do nothing by default; each subclass overrides only the one for the row it
     * displays, so the other call is harmless.
     */
    public static class BaseHolder extends RecyclerView.ViewHolder {

        public BaseHolder(@NonNull View itemView) {
            super(itemView);
        }

        public void bindGame(ApiClient.MatchInfo game) {

        }

        public void bindSummary(ApiClient.Stats summary) {

        }
    }

    public static class PercentageHolder extends BaseHolder {
        public final TextView gamePercentView;
        public final TextView matchPercentView;
        public final TextView totalView;

        public PercentageHolder(View view) {
            super(view);

            this.gamePercentView = view.findViewById(R.id.daily_game_predictions_percent);
            this.matchPercentView = view.findViewById(R.id.daily_match_predictions_percent);
            this.totalView = view.findViewById(R.id.total);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void bindSummary(ApiClient.Stats summary) {
            // Example: 6 correct and 2 wrong games, 3 correct and 1 wrong match give 75.00% for
            // games, 75.00% for matches and "9/12 (75.00%)". A zero denominator prints NaN, since
            // float division does not throw. The decimal separator follows the default locale.
            int correct = summary.correctGames + summary.correctMatches;
            int total = summary.correctGames + summary.correctMatches + summary.wrongMatches + summary.wrongGames;
            float totalRate = (float) correct / (float) total;

            // Game and match rates use their own denominators, so one can print NaN while the
            // other prints a number.
            this.gamePercentView.setText(String.format(Locale.getDefault(), "%.2f",
                    ((float) summary.correctGames / (float) (summary.wrongGames + summary.correctGames)) * 100) + "%");
            this.matchPercentView.setText(String.format(Locale.getDefault(), "%.2f",
                    ((float) summary.correctMatches / (float) (summary.wrongMatches + summary.correctMatches)) * 100) + "%");
            this.totalView.setText(String.format(Locale.getDefault(),
                    "%d/%d (%.2f", correct, total, totalRate * 100) + "%)");
        }
    }

    public static class GameHolder extends BaseHolder {
        public final TextView titleView;
        public final TextView contentView;

        public GameHolder(View view) {
            super(view);

            this.titleView = view.findViewById(R.id.title);
            this.contentView = view.findViewById(R.id.content);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void bindGame(ApiClient.MatchInfo game) {
            // index 0 marks a game row, any other value a match row.
            itemView.setBackgroundColor(game.index == 0 ? gameColor : matchColor);
            // The row view's tag holds the bound MatchInfo, so code that has only the view can
            // reach its item.
            itemView.setTag(game);

            this.titleView.setText(game.title);

            // A positive score uses the game text with label, score and secondScore; zero or less uses
            // the match text with label only.
            if (game.score > 0) {
                this.contentView.setText(itemView.getContext()
                        .getString(R.string.to_win_the_game, game.label, game.score, game.secondScore));
            } else {
                this.contentView.setText(itemView.getContext()
                        .getString(R.string.to_win_the_match, game.label));
            }
        }
    }
}
