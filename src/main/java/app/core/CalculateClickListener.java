/*
 * Passes a calculate-button click to CalculatorFragment.calculate with the two input fields and
 * the output view fixed at construction. The fragment parses the inputs and writes the result;
 * this class keeps no state of its own.
 */
package app.core;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public final class CalculateClickListener implements View.OnClickListener {
    public final CalculatorFragment owner;
    public final EditText inputA;
    public final EditText inputB;
    public final TextView outputView;

    public CalculateClickListener(CalculatorFragment owner, EditText inputA, EditText inputB, TextView outputView) {
        this.owner = owner;
        this.inputA = inputA;
        this.inputB = inputB;
        this.outputView = outputView;
    }

    /**
     * Same call as CalculateEditorListener, so the button and the keyboard action compute alike from
     * both inputs into outputView.
     */
    @Override
    public final void onClick(View view) {
        // The clicked view is ignored.
        this.owner.calculate(this.inputA, this.inputB, this.outputView);
    }
}
