package unnamed;

/**
 * Task queue job that hands the new ad and its wait dialog to requestPlaceAd.
 */
final class StartUploadAction implements Runnable{
	private CreateAdView view;
    private final Ad ad;
    private final WaitDialog waitDialog;
    
    StartUploadAction(CreateAdView view, Ad ad, WaitDialog waitDialog) {
        this.view=view;
        this.ad=ad;
        this.waitDialog = waitDialog;
    }
	
	public final void run() {
		view.app.getNetwork().requestPlaceAd(ad, waitDialog);
	}
}
