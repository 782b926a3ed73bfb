package unnamed;

/**
 * Task queue job that hands an ad with an id and its wait dialog to requestEditAd.
 */
final class ResumeUploadAction  implements Runnable{
	private CreateAdView view;
    private final Ad ad;
    private final WaitDialog waitDialog;
    
    ResumeUploadAction(CreateAdView upload, Ad adToUpload, WaitDialog d) {
        view=upload;
        ad=adToUpload;
        waitDialog = d;
    }
	
	public final void run() {
		view.app.getNetwork().requestEditAd(ad, waitDialog);
	}
}
