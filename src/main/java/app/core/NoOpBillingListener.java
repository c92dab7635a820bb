/*
 * Billing callback that ignores its result; one shared instance is reused.
 */
package app.core;

public final class NoOpBillingListener implements c.a.a.a.b_2 {
	public static final NoOpBillingListener INSTANCE = new NoOpBillingListener();

	@Override
	public void a(c.a.a.a.g_2 billingResult) {
	}
}
