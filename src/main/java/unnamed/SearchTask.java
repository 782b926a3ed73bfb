/*
 * Runs an ad search for the query on the network engine and passes the wait dialog; SearchView
 * queues it when a leaf category is chosen.
 */
package unnamed;

final class SearchTask implements Runnable {
    
    private SearchView view;
    private final SavedSearch query;
    private final WaitDialog dialog;

    SearchTask(SearchView view, SavedSearch query, WaitDialog dialog) {
        this.view = view;
        this.query = query;
        this.dialog = dialog;
    }

    public final void run() {
        view.app.getNetwork().requestSearchAds(query, dialog, true);
    }
    
}
