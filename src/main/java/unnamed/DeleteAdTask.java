package unnamed;

/**
 * Run by the task queue. It asks the network to remove the ad and reports back to the screen.
 */
final class DeleteAdTask implements Runnable {

    private MyAdsScreen owner;
    private final Ad ad;

    DeleteAdTask(MyAdsScreen caller, Ad ad) {
        this.owner = caller;
        this.ad = ad;
    }

    public void run() {
        owner.app.getNetwork().requestRemoveAd(ad.getId(), owner);
    }
}
