package unnamed;

final class ShowMenuTask implements Runnable {

	private SearchScreen controller;

	ShowMenuTask(SearchScreen controller) {
		this.controller = controller;
	}

	/**
	 * Each run shows a newly built ResultsListView.
	 */
	public final void run() {
		controller.commands.navigateTo(new ResultsListView());
	}

}
