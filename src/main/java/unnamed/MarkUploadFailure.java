package unnamed;

/**
 * Wait dialog failure callback; sets the view's upload flag to false.
 */
final class MarkUploadFailure implements Runnable{
	private CreateAdView owner;
    MarkUploadFailure(CreateAdView mf) {
        owner=mf;
    }
	public final void run(){
		CreateAdView.setUploadSucceeded(owner, false);
	}
}
