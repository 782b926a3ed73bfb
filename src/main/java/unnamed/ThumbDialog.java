/*
 * A wait dialog that receives a thumbnail download for an ad. On success with a byte array, it
 * caches the decoded image and stores the raw bytes on the ad. After any outcome, success or
 * failure, it dismisses itself and opens a new details view.
 */
package unnamed;

final class ThumbDialog extends WaitDialog
{
    private ResultsListView owner;
    private final Ad ad;

    public final void onFailure(String s)
    {
        dismiss();
        owner.navigator.navigateTo(new ResultDetailsView());
    }

    public final void onSuccess(Request req, Object obj)
    {
        if(obj instanceof byte[])
        {
            Log.log("got thumb data, REFRESH");
            byte data[] = (byte[])obj;
            try
            {
                ResultsListView.imageCacheOf(owner).putImage(this.ad.getPictureName(), ByteCodec.create(data, 0, data.length), true);
                // The bytes are stored on the ad only when decoding and caching did not throw. An
                // exception is only logged.
                this.ad.setPictureData(data);
            }
            catch(Exception e)
            {
                Log.log(e.toString());
            }
        }
        dismiss();
        owner.navigator.navigateTo(new ResultDetailsView());
    }

    ThumbDialog(ResultsListView owner, String title, String message, Runnable success, Runnable failure, Ad item)
    {
        // The WaitDialog actions are null because onSuccess and onFailure here handle both
        // outcomes.
        super(title, message, null, null);
        this.owner = owner;
        this.ad = item;
    }
}
