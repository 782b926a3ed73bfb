package unnamed;

final class UploadAdTask implements Runnable {

	private final WaitDialog waitDialog;

	private final Ad ad;

	private CreateAdView view;
	
	UploadAdTask(CreateAdView view, Ad ad, WaitDialog waitDialog) {
		this.view = view;
		this.ad = ad;
		this.waitDialog = waitDialog;
	}

	/**
	 * Enqueued on the task queue. It places the new ad and hands the wait dialog to the network
	 * call.
	 */
	public void run() {
		view.app.getNetwork().requestPlaceAd( ad, waitDialog);
	}

}
