/*
 * Downloads one full server picture and, if the response is a byte array, opens it in an
 * ImageScreen; failures are ignored.
 */
package unnamed;

final class ImageFetchTask implements Runnable, ResponseListener {

	private final String imageUrl;

	private EditPicturesView view;

	ImageFetchTask(EditPicturesView view, String imageUrl) {
		this.view = view;
		this.imageUrl = imageUrl;
	}
	
	public void run() {
		view.app.getNetwork().downloadFile(imageUrl, this);
	}

	public void onFailure(final String error) {

	}

	public void onSuccess(Request task, Object obj) {
		if (obj instanceof byte[]) {
	  		view.navigator.navigateTo(new ImageScreen((byte[]) obj));
		}
	}

}
