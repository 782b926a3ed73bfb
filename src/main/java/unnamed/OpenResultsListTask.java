/*
 * When run, navigates the search screen's navigator to a new ResultsListView.
 */
package unnamed;

final class OpenResultsListTask implements Runnable {

	private SearchScreen screen;

	OpenResultsListTask(SearchScreen screen) {
		this.screen = screen;
	}

	public final void run() {
		screen.navigator.navigateTo(new ResultsListView());
	}

}
