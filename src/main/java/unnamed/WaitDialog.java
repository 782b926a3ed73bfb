package unnamed;

public class WaitDialog extends AlertDialog implements ResponseListener {

	private TextField messageLabel;

	private Runnable onSuccessTask, onFailureTask;

	public WaitDialog(final String title, final String message, final Runnable onSuccessTask,
			final Runnable onFailureTask) {
		super.e(title);
		super.a(new BorderLayout());

		messageLabel = new TextField(message);
		messageLabel.c(false);
		messageLabel.p().a((gt) null);
		messageLabel.p().a((fa) null);
		super.a("Center", messageLabel);

		super.n(4);

		this.onSuccessTask = onSuccessTask;
		this.onFailureTask = onFailureTask;

	}

	/**
	 * @see ResponseListener#failure(String)
	 **/
	public void failure(String description) {
		Log.a("WaitDialog.failure() " + this.hashCode());
		ay();
		if (onFailureTask != null) {
			onFailureTask.run();
		}

	}

	/**
	 * @see ResponseListener#success(Response, Object)
	 **/
	public void success(Response accountItems,
			Object context) {
		Log.a("WaitDialog.success() " + this.hashCode());
		ay();
		if (onSuccessTask != null) {
			onSuccessTask.run();
		}
	}

	protected final void setMessage(String message) {
		messageLabel.c(message);
	}

	public void a_() {
		Log.a("WaitDialog.show() " + this.hashCode());
		super.a_();
	}

}
