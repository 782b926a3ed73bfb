/*
 * run requests the picture list of the ad and registers this object as the sink for the reply.
 * accept then walks the picture URLs of the screen's ad. It updates the screen's picture list, its
 * count of existing pictures and the form.
 */
package unnamed;

/**
 * When the server reply arrives, pictures whose file is already in the image cache are added
 * directly. The others are queued as image requests.
 */
final class ResultListener
    implements MessageSink, Runnable
{

    private PictureEditScreen screen;
    private final Ad ad;

    public final void run()
    {
	screen.app.getNetwork().requestAdPicturesList(ad, this);
    }

    /**
     * Text replies are ignored. Only accept reacts to the response.
     */
    public final void acceptText(String s)
    {
    }

    public final void accept(Object o)
    {
	// The received object is not read. The URLs come from row 1 of the details of the screen's ad.
	String urls[] = PictureEditScreen.getAdOf(screen).getDetails()[1];
	for(int i = 0; i < urls.length; i++)
	{
	    // The file name is whatever follows the last '/'. For example, "img/a.jpg" gives "a.jpg",
	    // and a string with no slash is used whole because -1 + 1 is 0.
	    String fileName = urls[i].substring(urls[i].lastIndexOf('/') + 1);
	    if(!PictureEditScreen.getImageCacheOf(screen).contains(fileName))
	    {
		screen.app.getTaskQueue().enqueue(new ImageRequest(screen, urls[i]));
	    } else
	    {
		PictureEditScreen.getPicturesOf(screen).addItem(PictureEditScreen.getImageCacheOf(screen).
						       lookup(fileName));
		// The count grows only for pictures taken from the cache. Queued requests do not change it
		// here.
		PictureEditScreen.setExistingCountOf(screen, PictureEditScreen.getExistingCountOf(screen) + 1);
		PictureEditScreen.getFormOf(screen).repaint();
	    }
	}

    }

    private ResultListener(PictureEditScreen screen, Ad ad, byte marker)
    {
	this.screen = screen;
	this.ad = ad;
    }
    ResultListener(PictureEditScreen screen, Ad ad)
    {
	this(screen, ad, (byte)0);
    }
}
