/*
 * Shows a stake calculator that validates a budget and odds typed by the user and writes a
 * suggested whole-number amount: a fifth of the budget divided by the odds, and never less than 2.
 * The calculation runs from both the calculate button and the editor action of the odds field.
 */
package app.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

public class CalculatorFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.syrolia.tennispredict0r.R.layout.fragment_calculator, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        final EditText budget = view.findViewById(com.syrolia.tennispredict0r.R.id.input_budget);
        final EditText odds = view.findViewById(com.syrolia.tennispredict0r.R.id.input_odds);
        final TextView result = view.findViewById(com.syrolia.tennispredict0r.R.id.calculator_result);
        view.findViewById(com.syrolia.tennispredict0r.R.id.btn_calculate).setOnClickListener(
                new CalculateClickListener(this, budget, odds, result));
        odds.setOnEditorActionListener(
                new CalculateEditorListener(this, budget, odds, result));
    }

    /**
     * Errors are cleared first so an old message does not stay after a valid retry. Each failed
     * check marks its field and returns without changing result.
     */
    public final void calculate(EditText budget, EditText odds, TextView result) {
        budget.setError(null);
        odds.setError(null);
        float b;
        float o;
        try {
            b = Float.parseFloat(budget.getText().toString());
            // A budget below 10 is rejected, and text that does not parse, such as an empty field,
            // gets wrong_format.
            if (b < 10) {
                budget.setError(getString(com.syrolia.tennispredict0r.R.string.min_budget));
                return;
            }
        } catch (Exception e) {
            budget.setError(getString(com.syrolia.tennispredict0r.R.string.wrong_format));
            return;
        }
        try {
            o = Float.parseFloat(odds.getText().toString());
            // Odds below 1.01 are rejected, which keeps the division below away from zero and
            // negative values.
            if (o < 1.01) {
                odds.setError(getString(com.syrolia.tennispredict0r.R.string.min_odds));
                return;
            }
        } catch (Exception e) {
            odds.setError(getString(com.syrolia.tennispredict0r.R.string.wrong_format));
            return;
        }
        // 20 %
        int r = (int) (b * 20f / 100f / o);
        if (r < 2) {
            r = 2;
        }
        result.setText(String.valueOf(r));
    }
}
