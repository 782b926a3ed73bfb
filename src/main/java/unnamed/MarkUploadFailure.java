/*
 * Runnable that passes false to setUploadSucceeded for its view.
 */
package unnamed;

final class MarkUploadFailure implements Runnable{
	private CreateAdView view;
    MarkUploadFailure(CreateAdView view) {
        this.view=view;
    }
	public final void run(){
		CreateAdView.setUploadSucceeded(view, false);
	}
}
