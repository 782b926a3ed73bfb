/*
 * When run, has the screen's navigator show a new ResultsListView.
 */
package unnamed;

final class ShowResultsListTask implements Runnable {

    private SearchScreen screen;

    ShowResultsListTask(SearchScreen screen) {
        this.screen = screen;
    }

    public void run() {
        screen.navigator.navigateTo(new ResultsListView());

    }
}
