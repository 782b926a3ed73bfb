package unnamed;

/**
 * Handed to the login view. When run, it shows a wait dialog, fetches the user's ads and gives the
 * open-screen task to that dialog.
 */
final class SearchWaitTask implements Runnable {

    /**
     * Package-visible so that LoadMyAdsLaterTask can reach the screen.
     */
    final ManageAdsScreen screen;
    private final Runnable task;

    SearchWaitTask(ManageAdsScreen caller, Runnable task) {
        this.screen = caller;
        this.task = task;
    }

    public void run() {
        // 1. show popup
        WaitDialog waitDlg = new WaitDialog(screen.strings.getString("dialog_seaching_title"),
                screen.strings.getString("dialog_searching_message"), task, null);

        // 2. load the user's ads
        screen.app.getTaskQueue().enqueue(new LoadMyAdsLaterTask(this, waitDlg));

        waitDlg.show();
    }
}
