/*
 * Second callback handed to the login view for the watchlist; does nothing.
 */
package unnamed;

final class NoOpWatchlistCallbackTask implements Runnable {

    NoOpWatchlistCallbackTask(ManageAdsScreen caller) {
    }

    public void run() {
    }
}
