/*
 * Runs a saved search on the task queue with the wait dialog as listener, passing false as the
 * third argument where SearchTask3 passes true.
 */
package unnamed;

final class SearchTaskNoCache implements Runnable {

    private RecentSearchScreen screen;
    private final SavedSearch query;
    private final WaitDialog dialog;

    SearchTaskNoCache(RecentSearchScreen screen, SavedSearch query, WaitDialog dialog) {
        this.screen     = screen;
        this.query      = query;
        this.dialog = dialog;
    }

    public void run() {
        screen.app.getNetwork().requestSearchAds(query, dialog, false);
    }
}
