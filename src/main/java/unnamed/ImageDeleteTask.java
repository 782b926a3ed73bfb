/*
 * When run from the task queue, asks the network layer to remove one named picture of an ad.
 * Success and failure are only logged, since EditPicturesView removes the list entry itself.
 */
package unnamed;

final class ImageDeleteTask implements Runnable, ResponseListener {

	private final String adId;
	
	private final String imageName;
	
	private EditPicturesView view;

	ImageDeleteTask(EditPicturesView view, String adId, String imageName) {
		this.view = view;
		this.adId = adId;
		this.imageName = imageName;
	}
	
	public void run() {
		view.app.getNetwork().requestRemoveImage(adId, imageName, this);
	}

	public void onFailure(String error) {
		Log.log("EditPicturesView.ImageDeleteTask.failure() " + error);
	}

	public void onSuccess(Request task, Object obj) {
		Log.log("EditPicturesView.ImageDeleteTask.success()");
	}

}
