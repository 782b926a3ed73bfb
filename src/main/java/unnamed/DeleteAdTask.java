package unnamed;

/**
 * Run by the task queue. It asks the network to remove the ad and reports back to the screen.
 */
final class DeleteAdTask implements Runnable {

    private MyAdsScreen screen;
    private final Ad ad;

    DeleteAdTask(MyAdsScreen caller, Ad ad) {
        this.screen = caller;
        this.ad = ad;
    }

    public void run() {
        screen.app.getNetwork().requestRemoveAd(ad.getId(), screen);
    }
}
