package unnamed;

/**
 * Handed to a WaitDialog. It opens a new MyAdsScreen, which takes its snapshot of app.getAdSearchResult()
 * when built.
 */
final class OpenMyAdsTask implements Runnable {

    private ManageAdsScreen screen;

    OpenMyAdsTask(ManageAdsScreen caller) {
        this.screen = caller;
    }

    public void run() {
        screen.navigator.navigateTo(new MyAdsScreen());
    }
}
