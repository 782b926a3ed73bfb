/*
 * Listens for the response to the ad-pictures request made from ResultDetailsView.show(). On
 * success it takes the picture URLs from row 1 of the ad's details. Each URL whose file name is
 * already cached is added to the view's list at once, and every other URL gets a LoadImageTask
 * with an ImageSaveCallback. Failures are ignored.
 */
package unnamed;

final class ImageListCallback implements ResponseListener {

    private ResultDetailsView rdv;

    ImageListCallback(ResultDetailsView rdv) {
        this.rdv = rdv;
    }

    public void onFailure(String s) {
    }

    public void onSuccess(Request request, Object result) {

        String[] urls = ResultDetailsView.adOf(rdv).getDetails()[1];

        // Check for cache here
        for(int i=0;i<urls.length;i++) {

            // The file name is the text after the last slash: "img/42.jpg" gives "42.jpg", and a
            // URL with no slash is used whole.
            String fileName = urls[i].substring(urls[i].lastIndexOf('/') + 1);

            if(ResultDetailsView.imageCacheOf(rdv).contains(fileName)) {
                // Fill the list with images
                ResultDetailsView.itemModelOf(rdv).addItem(ResultDetailsView.imageCacheOf(rdv).getImage(fileName));
                ResultDetailsView.panelOf(rdv).revalidate();
            } else {
                rdv.app.getTaskQueue().enqueue(
                    new LoadImageTask(rdv, urls[i], new ImageSaveCallback(rdv, urls[i])));
            }
        }
    }
}
