/*
 * A Runnable that sends a registration request for the given user data through the owning view's
 * network object, handing it the WaitDialog.
 */
package unnamed;

final class SignUpTask implements Runnable {
	private UserLoginView view;
	private final SearchCriteria user;
	private final WaitDialog waitDialog;

	SignUpTask(UserLoginView view, SearchCriteria user, WaitDialog waitDialog) {
		this.view = view;
		this.user = user;
		this.waitDialog = waitDialog;
	}

	public void run() {
	   this.view.app.getNetwork().requestRegisterUser(this.user, this.waitDialog);
	}
}
