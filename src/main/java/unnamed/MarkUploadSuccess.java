/*
 * Runnable that passes true to setUploadSucceeded for its view.
 */
package unnamed;

final class MarkUploadSuccess implements Runnable{
	private CreateAdView view;
    MarkUploadSuccess(CreateAdView view) {
        this.view=view;
    }
	public final void run(){
		CreateAdView.setUploadSucceeded(view, true);
	}
}
