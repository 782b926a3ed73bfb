package unnamed;

final class OpenWatchlistTask implements Runnable {

    private ManageAdsScreen owner;

    OpenWatchlistTask(ManageAdsScreen caller) {
        this.owner = caller;
    }

    /**
     * Handed to a WaitDialog. It opens the watchlist view.
     */
    public void run() {
        owner.commands.navigateTo((new WatchlistView2()));
    }
}
