package unnamed;

final class ShowDialogTask implements Runnable {

    private ManageAdsScreen owner;
    private final WaitDialog dialog;

    ShowDialogTask(ManageAdsScreen caller, WaitDialog dlg) {
        this.owner = caller;
        this.dialog = dlg;
    }

    /**
     * Runs on the task queue. The dialog receives the reply to the my-ads request.
     */
    public void run() {
        owner.app.getNetwork().requestMyAds(dialog);
    }
}
