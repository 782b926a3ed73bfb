/*
 * Runs after login: uploads the view's pending newAd through submitAd, then steps the navigator
 * back twice.
 */
package unnamed;

final class SubmitAdTask implements Runnable {

	private CreateAdView view;
	
	SubmitAdTask(CreateAdView view) {
		this.view = view;
	}
	
	public void run() {
		CreateAdView.submitAd(this.view, this.view.app.getUserData(), CreateAdView.getNewAd(view));
		view.navigator.goBack();
		view.navigator.goBack();
	}

}
