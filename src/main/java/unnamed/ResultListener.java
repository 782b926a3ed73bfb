package unnamed;

/**
 * When the server reply arrives, pictures whose file is already in the resources are added
 * directly. The others are queued as image requests.
 */
final class ResultListener
    implements MessageSink, Runnable
{

    private PictureEditScreen owner;
    private final Ad ad;

    public final void run()
    {
	owner.app.getServer().b(ad, this);
    }

    public final void acceptText(String s)
    {
    }

    public final void accept(Object o)
    {
	String urls[] = PictureEditScreen.getOwner(owner).h()[1];
	for(int i = 0; i < urls.length; i++)
	{
	    // The file name is the text after the last '/'. A URL with no '/' is used whole, because
	    // lastIndexOf returns -1.
	    String fileName = urls[i].substring(urls[i].lastIndexOf('/') + 1);
	    if(!PictureEditScreen.getResources(owner).b(fileName))
	    {
		owner.app.getTaskQueue().a(new ImageRequest(owner, urls[i]));
	    } else
	    {
		PictureEditScreen.getPictures(owner).a(PictureEditScreen.getResources(owner).
						       c(fileName));
		PictureEditScreen.setExistingCount(owner, PictureEditScreen.getExistingCount(owner) + 1);
		PictureEditScreen.getForm(owner).h();
	    }
	}

    }

    private ResultListener(PictureEditScreen owner, Ad ad, byte marker)
    {
	this.owner = owner;
	this.ad = ad;
    }
    ResultListener(PictureEditScreen owner, Ad ad)
    {
	this(owner, ad, (byte)0);
    }
}
