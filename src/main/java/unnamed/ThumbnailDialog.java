package unnamed;

/**
 * Wait dialog that receives the thumbnail download and then opens the details screen.
 */
final class ThumbnailDialog extends WaitDialog {

    private ResultsListView owner;

    private final Ad ad;

    ThumbnailDialog(ResultsListView owner,
                    String title,
                    String message,
                    Runnable task,
                    Runnable cancel,
                    Ad ad)
    {
        super(title, message, null, null);
        this.owner = owner;
        this.ad = ad; // keep for save
    }

    /**
     * On failure, details still open with no thumbnail.
     */
    public void onFailure(String errMsg) {
        dismiss();
        owner.navigator.navigateTo(new ResultDetailsView());
    }

    public void onSuccess(Request request, Object result) {

        // Bytes are cached under the thumbnail name and kept on the ad, so
        // ResultDetailsView.show() finds them by either route. Errors are logged, and details
        // open regardless.
        if(result instanceof byte[]) {

            Log.debug("got thumb data, REFRESH");

            byte[] d = (byte[])result;

            try {
                ResultsListView.imageCacheOf(owner).putImage(ad.getPictureName(),
                    ByteCodec.create(d, 0, d.length), true);
                ad.setPictureData(d);
            } catch (Exception e) {
                    Log.debug(e.toString());
            }
        }

        dismiss();
        owner.navigator.navigateTo(new ResultDetailsView());
    }
}
