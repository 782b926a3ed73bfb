/*
 * A Runnable that sends a log-in request for the given user data through the owning view's network
 * object, handing it the WaitDialog.
 */
package unnamed;

final class SignInTask implements Runnable {
	private UserLoginView view;
	private final SearchCriteria user;
	private final WaitDialog waitDialog;

	SignInTask(UserLoginView view, SearchCriteria user, WaitDialog waitDialog) {
		this.view = view;
		this.user = user;
		this.waitDialog = waitDialog;
	}

	public void run() {
	   this.view.app.getNetwork().requestLogIn(this.user, this.waitDialog);
	}
}
