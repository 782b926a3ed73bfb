package unnamed;

final class ShowMenuTask implements Runnable {

	private SearchScreen screen;

	ShowMenuTask(SearchScreen screen) {
		this.screen = screen;
	}

	/**
	 * Each run shows a newly built ResultsListView.
	 */
	public final void run() {
		screen.commands.navigateTo(new ResultsListView());
	}

}
