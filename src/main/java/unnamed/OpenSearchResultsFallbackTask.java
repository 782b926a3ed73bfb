/*
 * Handed to the wait dialog of a popular-search pick; navigates to a new ResultsListView when run.
 */
package unnamed;

final class OpenSearchResultsFallbackTask implements Runnable {

    private SearchScreen screen;

    OpenSearchResultsFallbackTask(SearchScreen screen) {
        this.screen = screen;
    }

    public void run() {
        screen.navigator.navigateTo(new ResultsListView());
    }
}
