package unnamed;

/**
 * Handed to a WaitDialog. It opens a new MyAdsScreen, which takes its snapshot of app.getMyAds()
 * when built.
 */
final class OpenMyAdsTask implements Runnable {

    private ManageAdsScreen owner;

    OpenMyAdsTask(ManageAdsScreen caller) {
        this.owner = caller;
    }

    public void run() {
        owner.commands.navigateTo(new MyAdsScreen());
    }
}
