/*
 * Requests the ad's picture list, then reads row 1 of the ad's details as picture URLs. A URL
 * whose last path segment is already in the image cache is listed and counted at once. Any other
 * URL is queued as an ImageDownloadTask. Failures are ignored.
 */
package unnamed;

final class ImageListLoadTask implements Runnable, ResponseListener {

	private final Ad ad;
	
	private EditPicturesView view;

	ImageListLoadTask(EditPicturesView view, Ad ad) {
		this.view = view;
		this.ad = ad;
	}

	public void run() {
		view.app.getNetwork().requestAdPicturesList(ad, this);
	}

	public void onFailure(final String error) {

	}

	public void onSuccess(Request task, Object obj) {
		String urls[] = EditPicturesView.getAd(view).getDetails()[1];

		for (int i = 0; i < urls.length; i++) {
			String key = urls[i].substring(urls[i].lastIndexOf('/') + 1);
			if (EditPicturesView.getImageCache(view).contains(key)) {
				EditPicturesView.getPictureItems(view).addItem(EditPicturesView.getImageCache(view).getImage(key));
				EditPicturesView.setExistingCount(view, EditPicturesView.getExistingCount(view) + 1);
				EditPicturesView.getForm(view).revalidate();
			} else {
				view.app.getTaskQueue().enqueue(new ImageDownloadTask(view, urls[i]));
			}
		}
	}
}
