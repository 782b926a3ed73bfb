/*
 * Sends the view's watch to the network layer's place-watch request, passing no response listener.
 */
package unnamed;

final class SaveWatchlistTask implements Runnable {

	private WatchEditView view;

	SaveWatchlistTask(WatchEditView view) {
		this.view = view;
	}

	public void run() {
		view.app.getNetwork().requestPlaceWatch(WatchEditView.getWatch(view), null);
	}

}
