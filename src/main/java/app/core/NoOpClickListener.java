package app.core;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener {
	/**
	 * The class holds no state, so one shared instance is enough.
	 */
	public static final NoOpClickListener INSTANCE = new NoOpClickListener();

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// nothing to do, the dialog just closes
	}
}
