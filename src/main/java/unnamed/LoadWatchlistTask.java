/*
 * Runs on the task queue and requests the user's watchlist; the given WaitDialog receives the
 * reply.
 */
package unnamed;

final class LoadWatchlistTask implements Runnable {

    private ManageAdsScreen screen;
    private final WaitDialog dialog;

    LoadWatchlistTask(ManageAdsScreen caller, WaitDialog dialog) {
        this.screen = caller;
        this.dialog = dialog;
    }

    public void run() {
        screen.app.getNetwork().requestWatchlist(dialog);
    }
}
