/*
 * Downloads one server picture of the edited ad. When the response is a byte array, it adds the
 * picture to the view's list, stores it in the image cache under its last path segment, raises
 * existingCount and revalidates the form. Failures are logged, and an exception skips the
 * remaining steps.
 */
package unnamed;

final class ImageDownloadTask implements Runnable, ResponseListener {

	private final String imagePath;

	private EditPicturesView view;

	ImageDownloadTask(EditPicturesView view, String imagePath) {
		this.view = view;
		this.imagePath = imagePath;
	}
	
	public void run() {
		view.app.getNetwork().downloadFile(imagePath, this);
	}

	public void onFailure(final String error) {
		Log.log("EditPicturesView.ImageDownloadTask.failure() " + error);
	}

	public void onSuccess(Request task, Object obj) {
		if (obj instanceof byte[]) {
			try {
				ByteCodec imageData = ByteCodec.create((byte[]) obj, 0, ((byte[]) obj).length);
				// Example: "ads/12/pic.jpg" gives the key "pic.jpg", the same key
				// ImageListLoadTask looks up.
				String key = imagePath.substring(imagePath.lastIndexOf('/') + 1);
				EditPicturesView.getPictureItems(view).addItem(imageData);
				EditPicturesView.getImageCache(view).putImage(key, imageData, true);

				EditPicturesView.setExistingCount(view, EditPicturesView.getExistingCount(view) + 1);
				EditPicturesView.getForm(view).revalidate();
			} catch (Exception e) {
				Log.log(e.toString());
			}

		}
	}
}
