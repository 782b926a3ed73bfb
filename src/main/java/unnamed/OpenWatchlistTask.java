/*
 * Handed to a watchlist wait dialog, directly or through login; opens a new WatchlistScreen when
 * run.
 */
package unnamed;

final class OpenWatchlistTask implements Runnable {

    private ManageAdsScreen screen;

    OpenWatchlistTask(ManageAdsScreen caller) {
        this.screen = caller;
    }

    public void run() {
        screen.navigator.navigateTo(new WatchlistScreen());
    }
}
