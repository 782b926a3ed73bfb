package unnamed;

final class SaveWatchlistTask implements Runnable {

	private WatchlistView view;

	SaveWatchlistTask(WatchlistView view) {
		this.view = view;
	}

	/**
	 * Sends the watch with no response listener, so the result is not observed.
	 */
	public void run() {
		view.app.getNetwork().requestPlaceWatch(WatchlistView.getWatch(view), null);
	}

}
