package unnamed;

/**
 * Looks up ads based on a saved search object.
 */
final class SearchTask3 implements Runnable {

    private RecentSearchScreen sv;
    private final SavedSearch query;
    private final WaitDialog dialog;

    SearchTask3(RecentSearchScreen sv, SavedSearch query, WaitDialog dialog) {
        this.sv = sv;
        this.query  = query;
        this.dialog  = dialog;
    }

    /**
     * Runs on the task queue. It passes true as the third argument, where SearchTaskNoCache
     * passes false.
     */
    public void run() {
        sv.app.getNetwork().requestSearchAds(query, dialog, true);
    }
}
