package unnamed;

final class UpdateAdTask implements Runnable {

	private final WaitDialog waitDialog;

	private final Ad ad;
	
	private CreateAdView view;

	UpdateAdTask(CreateAdView view, Ad ad, WaitDialog waitDialog) {
		this.view = view;
		this.ad = ad;
		this.waitDialog = waitDialog;
	}

	/**
	 * Enqueued on the task queue. It sends the edited ad and hands the wait dialog to the network
	 * call.
	 */
	public void run() {
		view.app.getNetwork().requestEditAd( ad, waitDialog);
	}

}
