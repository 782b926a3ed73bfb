/*
 * Ignores its view argument and does nothing when run.
 */
package unnamed;

final class NoOpTask implements Runnable {

	NoOpTask(CreateAdView view) {
	}

	public void run() {
	}
}
