/*
 * A Runnable that, when run, asks its PredictionsFragment to continue the countdown from one below
 * the position it was created with.
 */
package app.core;

public final class CountdownTick implements Runnable {
	public final PredictionsFragment fragment;
	public final int position;

	public CountdownTick(PredictionsFragment fragment, int position) {
		this.fragment = fragment;
		this.position = position;
	}

	@Override
	public void run() {
		// Passes one less than the stored position, e.g. 5 becomes 4.
		fragment.startCountdown(position - 1);
	}
}
