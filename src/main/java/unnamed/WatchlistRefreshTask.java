package unnamed;

/**
 * Fetches the user's server watches; CommEngine stores them in the core.
 */
final class WatchlistRefreshTask implements Runnable {
    private final ApplicationCore core;

    WatchlistRefreshTask(ApplicationCore core) {
        this.core = core;
    }

    public final void run() {
        core.getNetwork().requestWatchlist(null);
    }
}
