/*
 * Lets the keyboard trigger the same calculation as the calculate button. onEditorAction checks
 * for the done action or an Enter key, then calls CalculatorFragment.calculate with the fields
 * fixed at construction.
 */
package app.core;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

public final class CalculateEditorListener implements TextView.OnEditorActionListener {
    public final CalculatorFragment owner;
    public final EditText inputA;
    public final EditText inputB;
    public final TextView outputView;

    public CalculateEditorListener(CalculatorFragment owner, EditText inputA, EditText inputB, TextView outputView) {
        this.owner = owner;
        this.inputA = inputA;
        this.inputB = inputB;
        this.outputView = outputView;
    }

    /**
     * Calculates on the done action or on Enter, using both inputs.
     */
    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // IME actions other than "done" arrive without a key event
        if (i == EditorInfo.IME_ACTION_DONE
                || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            // The captured fields are passed rather than textView, so the result is the same
            // whichever input the action came from.
            this.owner.calculate(this.inputA, this.inputB, this.outputView);
        }
        // Returning false leaves the event unconsumed, so the keyboard still runs its default
        // action after the calculation.
        return false;
    }
}
