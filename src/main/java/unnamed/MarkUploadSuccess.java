package unnamed;

/**
 * Wait dialog success callback; sets the view's upload flag to true.
 */
final class MarkUploadSuccess implements Runnable{
	private CreateAdView owner;
    MarkUploadSuccess(CreateAdView mv) {
        owner=mv;
    }
	public final void run(){
		CreateAdView.setUploadSucceeded(owner, true);
	}
}
