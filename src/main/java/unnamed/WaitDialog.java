/*
 * A modal information dialog shown while a network request runs, which also serves as that
 * request's response listener. Success and failure each dismiss the dialog first and then run the
 * matching optional task, so the follow-up action starts after the dialog has closed.
 */
package unnamed;

public class WaitDialog extends AlertDialog implements ResponseListener {

	private TextField messageLabel;

	private Runnable onSuccessTask, onFailureTask;

	public WaitDialog(final String title, final String message, final Runnable onSuccessTask,
			final Runnable onFailureTask) {
		super.setTitle(title);
		super.setLayout(new BorderLayout());

		// A non-focusable TextField with its border and background removed is used for the
		// message.
		messageLabel = new TextField(message);
		messageLabel.setFocusable(false);
		messageLabel.getStyle().setBorder(null);
		messageLabel.getStyle().setBgImage(null);
		super.addComponent(BorderLayout.CENTER, messageLabel);

		super.setDialogType(TYPE_INFO);

		this.onSuccessTask = onSuccessTask;
		this.onFailureTask = onFailureTask;

	}

	/**
	 * @see ResponseListener#onFailure(String)
	 **/
	public void onFailure(String description) {
		// The failure description is not shown; only the dialog's hash code is logged.
		Log.log("WaitDialog.failure() " + this.hashCode());
		dismiss();
		// Either task may be null, and then only the dismiss happens.
		if (onFailureTask != null) {
			onFailureTask.run();
		}

	}

	/**
	 * @see ResponseListener#onSuccess(Request, Object)
	 **/
	public void onSuccess(Request request,
			Object context) {
		Log.log("WaitDialog.success() " + this.hashCode());
		dismiss();
		if (onSuccessTask != null) {
			onSuccessTask.run();
		}
	}

	/**
	 * Changes the shown text after construction, for example while the dialog is open.
	 */
	protected final void setMessage(String message) {
		messageLabel.setText(message);
	}

	public void show() {
		Log.log("WaitDialog.show() " + this.hashCode());
		super.show();
	}

}
