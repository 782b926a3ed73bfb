package unnamed;

final class LoadWatchlistLaterTask implements Runnable {

    private WatchlistWaitTask task;
    private final WaitDialog dialog;

    LoadWatchlistLaterTask(WatchlistWaitTask waitTask, WaitDialog dialog) {
        this.task = waitTask;
        this.dialog = dialog;
    }

    /**
     * Runs on the task queue. The dialog receives the watchlist reply.
     */
    public void run() {
        task.screen.app.getNetwork().requestWatchlist(dialog);
    }
}
