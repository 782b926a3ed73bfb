/*
 * Runs after login. It builds a wait dialog around the task that opens the watchlist, queues
 * LoadWatchlistLaterTask so that dialog gets the watchlist reply, then shows it.
 */
package unnamed;

final class WatchlistWaitTask implements Runnable {

    /**
     * Package-visible so that LoadWatchlistLaterTask can reach the screen.
     */
    final ManageAdsScreen screen;
    private final Runnable task;

    WatchlistWaitTask(ManageAdsScreen caller, Runnable openTask) {
        screen = caller;
        task = openTask;
    }

    public void run() {
        // 1. show popup
        WaitDialog waitDlg = new WaitDialog(screen.strings.getString("dialog_seaching_title"),
                screen.strings.getString("dialog_searching_message"), task, null);

        // 2. load the watchlist
        screen.app.getTaskQueue().enqueue(new LoadWatchlistLaterTask(this, waitDlg));

        waitDlg.show();
    }
}
