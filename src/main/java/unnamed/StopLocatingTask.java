/*
 * When run, passes the locator's last result to its listener through static accessors on
 * LocationProvider.
 */
package unnamed;

final class StopLocatingTask implements Runnable {

	private LocationProvider locator;
	
	StopLocatingTask(LocationProvider locator) {
		this.locator = locator;
	}
	
	public final void run() {
		LocationProvider.getListener(locator).accept(LocationProvider.getLastResult(locator));
	}

}
