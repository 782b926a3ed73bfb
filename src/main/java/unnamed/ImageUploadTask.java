/*
 * Sends all shared picture data for one ad to the network layer; on success or failure alike it
 * dismisses the wait dialog and goes back, and with no dialog it does neither.
 */
package unnamed;

final class ImageUploadTask implements Runnable, ResponseListener {

	private final String adId;
	
	private final AlertDialog dialog;

	private EditPicturesView view;

	ImageUploadTask(EditPicturesView view, String adId, AlertDialog dialog) {
		this.view = view;
		this.adId = adId;
		this.dialog = dialog;
	}
	
	public void run() {
		view.app.getNetwork().placeImages(adId, view.app.getPictureData(), this);
	}

	public void onFailure(String error) {
		if (dialog != null) {
			dialog.dismiss();
			view.navigator.goBack();
		}
	}

	public void onSuccess(Request task, Object obj) {
		if (dialog != null) {
			dialog.dismiss();
			view.navigator.goBack();
		}
	}

}
