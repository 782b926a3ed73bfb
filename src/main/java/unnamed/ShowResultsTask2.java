/*
 * Opens a new ResultsListView, built from the app's current search result, through the screen's
 * navigator.
 */
package unnamed;

final class ShowResultsTask2 implements Runnable {
    
    private RecentSearchScreen screen;
    
    ShowResultsTask2(RecentSearchScreen screen) {
        this.screen = screen;
    }

    public void run() {
        screen.navigator.navigateTo(new ResultsListView());
    }

}
