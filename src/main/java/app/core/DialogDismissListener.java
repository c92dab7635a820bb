/*
 * When a dialog tied to a prediction row closes, it asks the MainActivity that owns the row's view
 * to refresh the current page.
 */
package app.core;

import android.content.DialogInterface;

import com.syrolia.tennispredict0r.MainActivity;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
	public final PredictionAdapter.PredictionViewHolder host;

	public DialogDismissListener(PredictionAdapter.PredictionViewHolder host) {
		this.host = host;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Any failure, such as a context that is not a MainActivity, is swallowed so the dismissal
		// itself never fails.
		try {
			((MainActivity) host.itemView.getContext()).refreshCurrentPage();
		} catch (Exception ignore) {

		}
	}
}
