/*
 * Task that writes the watchlist to the "watchlist" store through the core's list storage, then
 * commits. An IOException is printed only at log level 1, and a store that was opened is closed in
 * the finally block.
 */
package unnamed;

import java.io.IOException;

final class WatchlistSaver implements Runnable {
	private WatchlistData watchlist;
	private final ApplicationCore core;

	WatchlistSaver(WatchlistData watchlist, ApplicationCore core) {
		this.watchlist = watchlist;
		this.core = core;
	}

	public final void run() {
		StoreConnection wlStore = null;

		try {
			wlStore = core.getListStorage().openStore("watchlist");
			watchlist.writeTo(wlStore.openOutputStream());

			wlStore.commit();
		} catch (IOException e) {
			if (Log.getLevel() == 1)
				e.printStackTrace();
		} finally {
			if (wlStore != null) {
				wlStore.close();
			}
		}
	}
}
