/*
 * Handles one downloaded picture. It decodes the bytes, appends the result to the details view's
 * picture list, caches it under the last path segment of its URL and lays the panel out again.
 * Failures and results that are not bytes are ignored.
 */
package unnamed;

final class ImageSaveCallback implements ResponseListener {

    private ResultDetailsView rdv;

    private final String url;

    ImageSaveCallback(ResultDetailsView rdv, String url) {
        this.rdv = rdv;
        this.url = url;
    }

    public void onFailure(String s) {
    }

    public void onSuccess(Request request, Object result) {

        if(result instanceof byte[]) {

            try {
                ByteCodec d = ByteCodec.create(
                    (byte[])result,0,((byte[])result).length);
                String fn = url.substring(url.lastIndexOf('/') + 1);
                // The item is added before the cache write, so if putImage throws, the list keeps
                // the image and only the exception is logged.
                ResultDetailsView.itemModelOf(rdv).addItem(d);
                ResultDetailsView.imageCacheOf(rdv).putImage(fn, d, true);
                ResultDetailsView.panelOf(rdv).revalidate();
            } catch (Exception e) { Log.debug(e.toString()); }
        }
    }

}
