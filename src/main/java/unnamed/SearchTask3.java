package unnamed;

/**
 * Looks up ads based on a saved search object.
 */
final class SearchTask3 implements Runnable {

    private RecentSearchScreen screen;
    private final SavedSearch query;
    private final WaitDialog dialog;

    SearchTask3(RecentSearchScreen screen, SavedSearch query, WaitDialog dialog) {
        this.screen = screen;
        this.query  = query;
        this.dialog  = dialog;
    }

    /**
     * Runs on the task queue. It passes true as the third argument, where SearchTaskNoCache
     * passes false.
     */
    public void run() {
        screen.app.getNetwork().requestSearchAds(query, dialog, true);
    }
}
