package unnamed;

final class HideDialogTask implements Runnable {

    private ManageAdsScreen owner;
    private final WaitDialog dialog;

    HideDialogTask(ManageAdsScreen caller, WaitDialog dialog) {
        this.owner = caller;
        this.dialog = dialog;
    }

    /**
     * Requests the watchlist. The given dialog receives the reply.
     */
    public void run() {
        owner.app.getNetwork().requestWatchlist(dialog);
    }
}
