/*
 * Failure callback of the upload wait dialog: clears the view's uploadSucceeded flag.
 */
package unnamed;

final class MarkUploadFailedTask implements Runnable {

	private CreateAdView view;
	
	MarkUploadFailedTask(CreateAdView view) {
		this.view = view;
	}
	
	public void run() {
		CreateAdView.setUploadSucceeded(this.view, false);

	}

}
