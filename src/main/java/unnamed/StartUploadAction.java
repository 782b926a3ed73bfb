package unnamed;

/**
 * Task queue job that hands the new ad and its wait dialog to server.a.
 */
final class StartUploadAction implements Runnable{
	private CreateAdView owner;
    private final Ad ad;
    private final WaitDialog waitDialog;
    
    StartUploadAction(CreateAdView upload, Ad adToUpload, WaitDialog d) {
        owner=upload;
        ad=adToUpload;
        waitDialog = d;
    }
	
	public final void run() {
		CommEngine server=owner.app.getNetwork();
        server.requestPlaceAd(ad, waitDialog);
	}
}
