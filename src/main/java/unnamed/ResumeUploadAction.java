package unnamed;

/**
 * Task queue job that hands an ad with an id and its wait dialog to requestEditAd.
 */
final class ResumeUploadAction  implements Runnable{
	private CreateAdView view;
    private final Ad ad;
    private final WaitDialog waitDialog;
    
    ResumeUploadAction(CreateAdView view, Ad ad, WaitDialog waitDialog) {
        this.view=view;
        this.ad=ad;
        this.waitDialog = waitDialog;
    }
	
	public final void run() {
		view.app.getNetwork().requestEditAd(ad, waitDialog);
	}
}
