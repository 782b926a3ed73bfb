/*
 * Handed to the free-text search wait dialog; navigates to a new ResultsListView when run.
 */
package unnamed;

final class OpenSearchResultsTask implements Runnable {

    private SearchScreen screen;

    OpenSearchResultsTask(SearchScreen screen) {
        this.screen = screen;
    }

    public void run() {
        screen.navigator.navigateTo(new ResultsListView());
    }
}
