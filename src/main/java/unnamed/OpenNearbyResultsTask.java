/*
 * Handed to the nearby-search wait dialog; navigates to a new ResultsListView when run.
 */
package unnamed;

final class OpenNearbyResultsTask implements Runnable {

	private PositionSearchScreen screen;

    OpenNearbyResultsTask(PositionSearchScreen screen) {
		this.screen = screen;
    }

    public void run() {
        screen.navigator.navigateTo(new ResultsListView());
    }
}
