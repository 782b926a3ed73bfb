/*
 * Runnable with an empty run method; it keeps no state.
 */
package unnamed;

final class NoOpAction implements Runnable{
	NoOpAction(CreateAdView aView) {
	}
	public final void run() {
	}
}
