package unnamed;

final class SearchTaskNoCache implements Runnable {

    private RecentSearchScreen sv;
    private final SavedSearch query;
    private final WaitDialog dialog;

    SearchTaskNoCache(RecentSearchScreen sv, SavedSearch query, WaitDialog dialog) {
        this.sv     = sv;
        this.query      = query;
        this.dialog = dialog;
    }

    /**
     * Passes false as the third argument, where SearchTask3 passes true.
     */
    public void run() {
        sv.app.getNetwork().requestSearchAds(query, dialog, false);
    }
}
