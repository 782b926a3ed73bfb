/*
 * Submits the view's new ad with the app's user data, then navigates back two steps.
 */
package unnamed;

final class SubmitAction implements Runnable{
	private CreateAdView view;
    SubmitAction(CreateAdView myView) {
        view=myView;
    }
	public final void run() {
		CreateAdView.submitAd(
                view,
                view.app.getUserData(),
                CreateAdView.getNewAd(view));
	     view.navigator.goBack();
	     view.navigator.goBack();
	}
	
}
