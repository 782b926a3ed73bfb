package unnamed;

/**
 * After login, uploads the stored result ad, then pops two screens.
 */
final class SubmitAction implements Runnable{
	private CreateAdView owner;
    SubmitAction(CreateAdView myView) {
        owner=myView;
    }
	public final void run() {
		CreateAdView.submitAd(
                owner,
                owner.app.getUserData(),
                CreateAdView.getNewAd(owner));
	     owner.commands.goBack();
	     owner.commands.goBack();
	}
	
}
