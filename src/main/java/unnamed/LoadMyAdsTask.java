package unnamed;

final class LoadMyAdsTask implements Runnable {

    private ManageAdsScreen screen;
    private final WaitDialog dialog;

    LoadMyAdsTask(ManageAdsScreen caller, WaitDialog dlg) {
        this.screen = caller;
        this.dialog = dlg;
    }

    /**
     * Runs on the task queue. The dialog receives the reply to the my-ads request.
     */
    public void run() {
        screen.app.getNetwork().requestMyAds(dialog);
    }
}
