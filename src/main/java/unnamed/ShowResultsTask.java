/*
 * Builds a new ResultsListView, which reads the app's current search result, and navigates to it.
 */
package unnamed;

/**
 * Opens the results list for RecentSearchScreen.
 */
final class ShowResultsTask implements Runnable {
    
    private RecentSearchScreen screen;
    
    ShowResultsTask(RecentSearchScreen screen) {
        this.screen = screen;
    }

    public void run() {
        screen.navigator.navigateTo(new ResultsListView());
    }

}
