package unnamed;

final class ThumbDialog extends WaitDialog
{
    private ResultsListView owner;
    private final Ad ad;

    public final void acceptText(String s)
    {
        aJ();
        owner.navigator.a(new ResultDetailsView());
    }

    /**
     * Success and failure both close the dialog and open the details view. A payload that fails to
     * decode is only logged.
     */
    public final void accept(Object obj)
    {
        if(obj instanceof byte[])
        {
            Logger.log("got thumb data, REFRESH");
            byte data[] = (byte[])obj;
            try
            {
                ResultsListView.getHideList(owner).a(this.ad.i(), ByteCodec.b(data, 0, data.length), true);
                this.ad.a(data);
            }
            catch(Exception e)
            {
                Logger.log(e.toString());
            }
        }
        aJ();
        owner.navigator.a(new ResultDetailsView());
    }

    /**
     * The runnables are not passed on, because both outcomes are handled by the overrides here.
     */
    ThumbDialog(ResultsListView owner, String title, String message, Runnable success, Runnable failure, Ad item)
    {
        super(title, message, null, null);
        this.owner = owner;
        this.ad = item;
    }
}
