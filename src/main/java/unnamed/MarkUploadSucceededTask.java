/*
 * Success callback of the upload wait dialog: sets the view's uploadSucceeded flag so uploadAd
 * shows the done dialog.
 */
package unnamed;

final class MarkUploadSucceededTask implements Runnable {

	private CreateAdView view;
	
	MarkUploadSucceededTask(CreateAdView view) {
		this.view = view;
	}
	
	public void run() {
		CreateAdView.setUploadSucceeded(this.view, true);

	}
}
