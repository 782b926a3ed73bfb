package unnamed;

final class LoadMyAdsLaterTask implements Runnable {

    private SearchWaitTask task;
    private final WaitDialog dialog;

    LoadMyAdsLaterTask(SearchWaitTask waitTask, WaitDialog dialog) {
        this.task = waitTask;
        this.dialog = dialog;
    }

    /**
     * Runs on the task queue. The dialog receives the reply to the my-ads request.
     */
    public void run() {
        task.screen.app.getNetwork().requestMyAds(dialog);
    }
}
