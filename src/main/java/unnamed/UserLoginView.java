/*
 * A two-tab account screen, sign-in and sign-up, built inside one form. Each submit button first
 * checks that its fields are filled, turning the labels of empty ones red. It then fills a
 * SearchCriteria with the entries and the md5Hex of the password, queues a SignInTask or
 * SignUpTask with a WaitDialog, and shows that dialog. After that it stores the user on the app
 * and refreshes the watchlist. Finally it runs the caller's onSuccess or onFailure, based on
 * whether the user id equals "-1". Back and both cancel buttons return to the previous view.
 */
package unnamed;

import javax.microedition.io.ConnectionNotFoundException;

public final class UserLoginView extends AbstractView implements
		CommandListener, ScrollListener {

	private Form form;

	private TabbedPane tabs;

	private TextField signInEmailField, signInPasswordField,
			signUpEmailField, signUpPasswordField,
			signUpPasswordConfirmField, signUpTelephoneField,
			signUpFirstNameField, signUpLastNameField;

	private ActionButton signInButton, signUpButton, signInCancelButton,
			signUpCancelButton, termsLink;

	private Label signInEmailLabel, signInPasswordLabel,
			signUpPasswordConfirmLabel, signUpPasswordLabel,
			signUpEmailLabel, signUpTelephoneLabel, signUpLastNameLabel,
			signUpFirstNameLabel;

	private ContainerPanel signInForm, signUpForm;

	private CheckBox termsCheckbox;

	/**
	 * Supplied by the caller and run after a submit without a null check, so both must be non-null
	 * for a submit to get that far.
	 */
	private Runnable onSuccess, onFailure;

	public UserLoginView(final Runnable onSuccess,
			final Runnable onFailure, final String title) {

		this.onSuccess = onSuccess;
		this.onFailure = onFailure;

		form = new Form(title);
		form.setLayout(new BoxLayout(BoxLayout.Y_AXIS));

		// Short screens (height 240 or less) let the whole form scroll; taller ones hide the
		// form's scroll indicator, and the sign-up tab instead scrolls through the tab pane in
		// selectionChanged.
		if (Dispatcher.getInstance().getDisplayHeight() <= 240) {
			form.setScrollable(true);
		} else {
			form.setScrollVisible(false);
		}

		tabs = new TabbedPane();
		tabs.addTabsListener(this);

		this.signInForm = new ContainerPanel(
				new BoxLayout(BoxLayout.Y_AXIS));

		signInEmailLabel = new Label(strings
				.getString("txt_email"));
		signInForm.addComponent(signInEmailLabel);

		signInEmailField = new TextField();
		signInEmailField.setMinRows(1);
		signInEmailField.setGrowByContent(false);
		signInEmailField
				.setConstraint(javax.microedition.lcdui.TextField.EMAILADDR);
		signInForm.addComponent(signInEmailField);

		signInPasswordLabel = new Label(strings
				.getString("txt_password"));
		signInForm.addComponent(signInPasswordLabel);

		signInPasswordField = new TextField();
		signInPasswordField.setMinRows(1);
		signInPasswordField.setGrowByContent(false);
		signInPasswordField.setConstraint(javax.microedition.lcdui.TextField.PASSWORD);
		signInForm.addComponent(signInPasswordField);

		final ContainerPanel signInButtons = new ContainerPanel(
				new GridLayout(1, 2));
		signInButtons.getStyle().setMarginSide(Item.TOP, 20);

		signInButton = new ActionButton(strings
				.getString("title_sign_in"));

		signInButton.getStyle().setBorder(RoundedBorder.DEFAULT);
		signInButton.addListener(this);
		signInButton.setAlignment(Label.CENTER);
		signInButtons.addComponent(signInButton);

		signInCancelButton = new ActionButton(strings
				.getString("alert_dialog_cancel"));
		signInCancelButton.getStyle().setBorder(RoundedBorder.DEFAULT);
		signInCancelButton.addListener(this);
		signInCancelButton.setAlignment(Label.CENTER);
		signInButtons.addComponent(signInCancelButton);
		signInForm.addComponent(signInButtons);

		// Tab order matters: selectionChanged treats index 0 as sign-in and index 1 as sign-up.
		this.tabs.addTab(strings.getString("title_sign_in"), signInForm);

		this.signUpForm = new ContainerPanel(
				new BoxLayout(BoxLayout.Y_AXIS));

		signUpForm.setFocusable(false);

		// Fields

		signUpFirstNameLabel = new Label(strings
				.getString("txt_first_name"));
		signUpForm.addComponent(signUpFirstNameLabel);

		signUpFirstNameField = new TextField();
		signUpFirstNameField.setMinRows(1);
		signUpFirstNameField.setGrowByContent(false);
		signUpForm.addComponent(signUpFirstNameField);

		signUpLastNameLabel = new Label(strings
				.getString("txt_last_name"));
		signUpForm.addComponent(signUpLastNameLabel);

		signUpLastNameField = new TextField();
		signUpLastNameField.setMinRows(1);
		signUpLastNameField.setGrowByContent(false);
		signUpForm.addComponent(signUpLastNameField);

		signUpTelephoneLabel = new Label(strings
				.getString("txt_telephone"));
		signUpForm.addComponent(signUpTelephoneLabel);

		signUpTelephoneField = new TextField();
		signUpTelephoneField.setMinRows(1);
		signUpTelephoneField.setGrowByContent(false);
		signUpTelephoneField.setConstraint(javax.microedition.lcdui.TextField.PHONENUMBER);
		signUpForm.addComponent(signUpTelephoneField);

		signUpEmailLabel = new Label(strings
				.getString("txt_email"));
		signUpForm.addComponent(signUpEmailLabel);

		signUpEmailField = new TextField();
		signUpEmailField.setMinRows(1);
		signUpEmailField.setGrowByContent(false);
		signUpEmailField.setConstraint(javax.microedition.lcdui.TextField.EMAILADDR);
		signUpForm.addComponent(signUpEmailField);

		signUpPasswordLabel = new Label(strings
				.getString("txt_password"));
		signUpForm.addComponent(signUpPasswordLabel);

		signUpPasswordField = new TextField();
		signUpPasswordField.setMinRows(1);
		signUpPasswordField.setGrowByContent(false);
		signUpPasswordField.setConstraint(javax.microedition.lcdui.TextField.PASSWORD);
		signUpForm.addComponent(signUpPasswordField);

		signUpPasswordConfirmLabel = new Label(strings
				.getString("txt_password_confirm"));
		signUpForm.addComponent(signUpPasswordConfirmLabel);

		signUpPasswordConfirmField = new TextField();
		signUpPasswordConfirmField.setMinRows(1);
		signUpPasswordConfirmField.setGrowByContent(false);
		signUpPasswordConfirmField.setConstraint(javax.microedition.lcdui.TextField.PASSWORD);
		signUpForm.addComponent(signUpPasswordConfirmField);

		termsLink = new ActionButton(strings
				.getString("txt_terms_and_conditions"));
		termsLink.getStyle().setBorder(RoundedBorder.DEFAULT);
		termsLink.setAlignment(Label.CENTER);
		termsLink.addListener(this);
		signUpForm.addComponent(termsLink);

		termsCheckbox = new CheckBox(strings
				.getString("txt_accept_tc"));
		signUpForm.addComponent(termsCheckbox);

		ContainerPanel signUpButtons = new ContainerPanel(
				new GridLayout(1, 2));
		signUpButtons.getStyle().setMarginSide(Item.TOP, 20);

		signUpButton = new ActionButton(strings
				.getString("title_sign_up"));

		signUpButton.getStyle().setBorder(RoundedBorder.DEFAULT);
		signUpButton.addListener(this);
		signUpButton.setAlignment(Label.CENTER);
		signUpButtons.addComponent(signUpButton);

		signUpCancelButton = new ActionButton(strings
				.getString("alert_dialog_cancel"));

		signUpCancelButton.getStyle().setBorder(RoundedBorder.DEFAULT);
		signUpCancelButton.addListener(this);
		signUpCancelButton.setAlignment(Label.CENTER);
		signUpButtons.addComponent(signUpCancelButton);

		this.signUpForm.addComponent(signUpButtons);

		this.tabs.addTab(strings.getString("title_sign_up"), signUpForm);

		form.addComponent(tabs);

		form.addCommand(Commands.backCommand);

		form.setCommandListener(this);

	}

	public final void show() {
		form.show();
	}

	public final void handleEvent(CommandEvent ev) {

		// Back and both cancel buttons all go back.
		if (ev.getSource() == Commands.backCommand) {
			navigator.goBack();
		} else if (ev.getSource() == signInCancelButton
				|| ev.getSource() == signUpCancelButton) {
			navigator.goBack();
		} else if (ev.getSource() == signInButton) {
			// Both checks run even after the first fails, so every empty field's label turns red
			// at once.
			boolean valid = true;
			if (signInEmailField.getText().length() == 0) {
				valid = false;
				signInEmailLabel.getStyle().setFgColor(0xff0000);
			}
			if (signInPasswordField.getText().length() == 0) {
				valid = false;
				signInPasswordLabel.getStyle().setFgColor(0xff0000);
			}

			if (!valid) {
				showIncompleteDialog();
			} else {

				SearchCriteria user;

				// An existing user object on the app is reused, so values already in it stay
				// unless overwritten below; only email and password are set here.
				if (app.getUserData() != null) {
					user = app.getUserData();
				} else {
					user = new SearchCriteria();
				}

				user.setEmail(signInEmailField.getText());

				// The password is replaced by the md5Hex result of the typed text, so the raw
				// password is not stored on the user object.
				user.setPassword(TextUtils.md5Hex(signInPasswordField
						.getText()));

				Log.log("User logging in: " + user);

				WaitDialog waitDialog = new WaitDialog(strings
						.getString("dialog_login_title"), strings
						.getString("dialog_login_message"), null, null);
				// The task is queued first and the dialog shown after it; the dialog gets no
				// success or failure task, so it only closes when a response arrives.
				this.app.getTaskQueue().enqueue(new SignInTask(this, user, waitDialog));
				waitDialog.show();

				Log.log("UserLogInView.doSignIn() DONE: " + user);

				// The user is stored and the watchlist refreshed before the outcome check, on both
				// the success and failure paths.
				app.setUserData(user);
				app.refreshWatchlist();

				// The result is read from the user object after the dialog's show returns: an id
				// of exactly "-1" counts as failure. Any other value, including null, counts as
				// success.
				if (!"-1".equals(user.getUserId())) {
					onSuccess.run();
				} else {
					ConfirmDialog.showDialog("Login failed!", "Login failed",
							AlertDialog.TYPE_INFO, strings
									.getString("alert_dialog_ok"), null,
							0L);
					onFailure.run();
				}

			}
		} else if (ev.getSource() == signUpButton) {
			boolean valid = true;
			TextField invalidField = null;

			// Each field is checked on its own. invalidField keeps the first empty one in form
			// order: first name, last name, telephone, email, password, confirmation.
			if (signUpFirstNameField.getText().length() == 0) {
				valid = false;
				signUpFirstNameLabel.getStyle().setFgColor(0xff0000);
				invalidField = signUpFirstNameField;
			}

			if (signUpLastNameField.getText().length() == 0) {
				valid = false;
				signUpLastNameLabel.getStyle().setFgColor(0xff0000);
				if (invalidField == null) {
					invalidField = signUpLastNameField;
				}
			}

			if (signUpTelephoneField.getText().length() == 0) {
				valid = false;
				signUpTelephoneLabel.getStyle().setFgColor(0xff0000);
				if (invalidField == null) {
					invalidField = signUpTelephoneField;
				}
			}

			if (signUpEmailField.getText().length() == 0) {
				valid = false;
				signUpEmailLabel.getStyle().setFgColor(0xff0000);
				if (invalidField == null) {
					invalidField = signUpEmailField;
				}
			}
			if (signUpPasswordField.getText().length() == 0) {
				valid = false;
				signUpPasswordLabel.getStyle().setFgColor(0xff0000);
				if (invalidField == null) {
					invalidField = signUpPasswordField;
				}
			}
			if (signUpPasswordConfirmField.getText().length() == 0) {
				valid = false;
				signUpPasswordConfirmLabel.getStyle().setFgColor(0xff0000);
				if (invalidField == null) {
					invalidField = signUpPasswordConfirmField;
				}
			}

			// A mismatch does not clear valid; it is handled only after the emptiness checks pass.
			// For example, with "abc" and "abd" and all else filled, both fields are emptied,
			// their labels turn red, and the mismatch dialog is shown with no task queued.
			boolean passwordDontMatch = false;
			if (!signUpPasswordField.getText().equals(
					signUpPasswordConfirmField.getText())) {
				passwordDontMatch = true;
				signUpPasswordField.setText("");
				signUpPasswordConfirmField.setText("");
				signUpPasswordLabel.getStyle().setFgColor(0xff0000);
				signUpPasswordConfirmLabel.getStyle().setFgColor(0xff0000);
			}

			// An unticked terms box blocks the submit in the same way as an empty field.
			if (!termsCheckbox.isSelected()) {
				valid = false;
				termsCheckbox.getStyle().setFgColor(0xff0000);
			}

			// The incomplete-fields dialog takes precedence, so a mismatch alongside an empty
			// field only shows up as cleared, red password fields.
			if (!valid) {
				showIncompleteDialog();
			} else {
				if (passwordDontMatch) {

					ConfirmDialog.showDialog(strings
							.getString("dialog_not_complete_title"),

							"The entered passwords don't match, please re-enter them and try again.",
							AlertDialog.TYPE_ERROR, strings
									.getString("alert_dialog_ok"), null,
							0L);
				} else {
					SearchCriteria user;

					if (app.getUserData() != null) {
						user = app.getUserData();
					} else {
						user = new SearchCriteria();
					}

					user.setEmail(signUpEmailField.getText());

					user.setPassword(TextUtils.md5Hex(signUpPasswordField
							.getText()));

					// Unlike sign-in, sign-up also copies name and phone onto the user object.
					user.setFirstName(signUpFirstNameField.getText());
					user.setLastName(signUpLastNameField.getText());
					user.setPhoneNumber(signUpTelephoneField.getText());

					Log.log("User logging in: " + user);

					WaitDialog waitDialog = new WaitDialog(strings
							.getString("dialog_login_title"), strings
							.getString("dialog_login_message"), null, null);
					this.app.getTaskQueue().enqueue(new SignUpTask(this, user, waitDialog));
					waitDialog.show();

					Log.log("UserLogInView.doSignUp() DONE: "
							+ user);
					app.setUserData(user);
					app.refreshWatchlist();

					if (!"-1".equals(user.getUserId())) {
						onSuccess.run();
					} else {
						ConfirmDialog.showDialog("Login failed!",
								"Login failed",
								AlertDialog.TYPE_INFO, strings
										.getString("alert_dialog_ok"),
								null, 0L);
						onFailure.run();
					}

				}
			}

		} else if (ev.getSource() == termsLink) {
			// If the terms page cannot be opened, only the stack trace is printed.
			try {
				app.platformRequest("http://www.marketplace.example/terms");
			} catch (ConnectionNotFoundException cnfe) {
				cnfe.printStackTrace();
			}
		}
	}

	/**
	 * Shared by both tabs for any empty required field.
	 */
	private void showIncompleteDialog() {
		ConfirmDialog.showDialog(strings
				.getString("dialog_not_complete_title"), strings
				.getString("dialog_not_complete_message"),
				AlertDialog.TYPE_ERROR, strings
						.getString("alert_dialog_ok"), null, 0L);
	}

	/**
	 * The sign-in tab (index 0) is not scrollable and the longer sign-up tab (index 1) is; other
	 * indices leave the setting unchanged.
	 */
	public final void selectionChanged(int oldIndex, int newIndex) {
		if (newIndex == 0) {
			tabs.setScrollable(false);
		} else if (newIndex == 1) {
			tabs.setScrollable(true);
		}
	}

}
