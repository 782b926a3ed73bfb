package unnamed;

import javax.microedition.io.ConnectionNotFoundException;

public final class UserLoginView extends AbstractView implements
		CommandListener, TabChangeListener {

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

	private Runnable onSuccess, onFailure;

	public UserLoginView(final Runnable onSuccess,
			final Runnable onFailure, final String title) {

		this.onSuccess = onSuccess;
		this.onFailure = onFailure;

		form = new Form(title);
		form.a(new BoxLayout(2));

		if (eu.a().m() <= 240) {
			form.o(true);
		} else {
			form.p(false);
		}

		tabs = new TabbedPane();
		tabs.a(this);

		this.signInForm = new ContainerPanel(
				new BoxLayout(2));

		signInEmailLabel = new Label(strings
				.getText("txt_email"));
		signInForm.d(signInEmailLabel);

		signInEmailField = new TextField();
		signInEmailField.n(1);
		signInEmailField.n(false);
		signInEmailField
				.d(1);
		signInForm.d(signInEmailField);

		signInPasswordLabel = new Label(strings
				.getText("txt_password"));
		signInForm.d(signInPasswordLabel);

		signInPasswordField = new TextField();
		signInPasswordField.n(1);
		signInPasswordField.n(false);
		signInPasswordField.d(65536);
		signInForm.d(signInPasswordField);

		final ContainerPanel cp = new ContainerPanel(
				new GridLayout(1, 2));
		cp.p().a(0, 20);

		signInButton = new ActionButton(strings
				.getText("title_sign_in"));

		signInButton.p().a(RoundedBorder.DEFAULT);
		signInButton.a(this);
		signInButton.d(4);
		cp.d(signInButton);

		signInCancelButton = new ActionButton(strings
				.getText("alert_dialog_cancel"));
		signInCancelButton.p().a(RoundedBorder.DEFAULT);
		signInCancelButton.a(this);
		signInCancelButton.d(4);
		cp.d(signInCancelButton);
		signInForm.d(cp);

		this.tabs.a(strings.getText("title_sign_in"), signInForm);

		this.signUpForm = new ContainerPanel(
				new BoxLayout(2));

		signUpForm.c(false);

		// Fields

		signUpFirstNameLabel = new Label(strings
				.getText("txt_first_name"));
		signUpForm.d(signUpFirstNameLabel);

		signUpFirstNameField = new TextField();
		signUpFirstNameField.n(1);
		signUpFirstNameField.n(false);
		signUpForm.d(signUpFirstNameField);

		signUpLastNameLabel = new Label(strings
				.getText("txt_last_name"));
		signUpForm.d(signUpLastNameLabel);

		signUpLastNameField = new TextField();
		signUpLastNameField.n(1);
		signUpLastNameField.n(false);
		signUpForm.d(signUpLastNameField);

		signUpTelephoneLabel = new Label(strings
				.getText("txt_telephone"));
		signUpForm.d(signUpTelephoneLabel);

		signUpTelephoneField = new TextField();
		signUpTelephoneField.n(1);
		signUpTelephoneField.n(false);
		signUpTelephoneField.d(3);
		signUpForm.d(signUpTelephoneField);

		signUpEmailLabel = new Label(strings
				.getText("txt_email"));
		signUpForm.d(signUpEmailLabel);

		signUpEmailField = new TextField();
		signUpEmailField.n(1);
		signUpEmailField.n(false);
		signUpEmailField.d(1);
		signUpForm.d(signUpEmailField);

		signUpPasswordLabel = new Label(strings
				.getText("txt_password"));
		signUpForm.d(signUpPasswordLabel);

		signUpPasswordField = new TextField();
		signUpPasswordField.n(1);
		signUpPasswordField.n(false);
		signUpPasswordField.d(65536);
		signUpForm.d(signUpPasswordField);

		signUpPasswordConfirmLabel = new Label(strings
				.getText("txt_password_confirm"));
		signUpForm.d(signUpPasswordConfirmLabel);

		signUpPasswordConfirmField = new TextField();
		signUpPasswordConfirmField.n(1);
		signUpPasswordConfirmField.n(false);
		signUpPasswordConfirmField.d(65536);
		signUpForm.d(signUpPasswordConfirmField);

		termsLink = new ActionButton(strings
				.getText("txt_terms_and_conditions"));
		termsLink.p().a(RoundedBorder.DEFAULT);
		termsLink.d(4);
		termsLink.a(this);
		signUpForm.d(termsLink);

		termsCheckbox = new CheckBox(strings
				.getText("txt_accept_tc"));
		signUpForm.d(termsCheckbox);

		ContainerPanel buttPanel = new ContainerPanel(
				new GridLayout(1, 2));
		buttPanel.p().a(0, 20);

		signUpButton = new ActionButton(strings
				.getText("title_sign_up"));

		signUpButton.p().a(RoundedBorder.DEFAULT);
		signUpButton.a(this);
		signUpButton.d(4);
		buttPanel.d(signUpButton);

		signUpCancelButton = new ActionButton(strings
				.getText("alert_dialog_cancel"));

		signUpCancelButton.p().a(RoundedBorder.DEFAULT);
		signUpCancelButton.a(this);
		signUpCancelButton.d(4);
		buttPanel.d(signUpCancelButton);

		this.signUpForm.d(buttPanel);

		this.tabs.a(strings.getText("title_sign_up"), signUpForm);

		form.d(tabs);

		form.e(Commands.backCommand);

		form.a(this);

	}

	public final void show() {
		form.a_();
	}

	public final void handleCommand(CommandEvent ev) {

		if (ev.a() == Commands.backCommand) {
			commands.back();
		} else if (ev.a() == signInCancelButton
				|| ev.a() == signUpCancelButton) {
			commands.back();
		} else if (ev.a() == signInButton) {
			boolean valid = true;
			if (signInEmailField.h().length() == 0) {
				valid = false;
				signInEmailLabel.p().b(0xff0000);
			}
			if (signInPasswordField.h().length() == 0) {
				valid = false;
				signInPasswordLabel.p().b(0xff0000);
			}

			if (!valid) {
				showIncompleteDialog();
			} else {

				SearchCriteria user;

				if (app.getUserData() != null) {
					user = app.getUserData();
				} else {
					user = new SearchCriteria();
				}

				user.setEmail(signInEmailField.h());

				user.setPasswordHash(TextUtils.md5Hex(signInPasswordField
						.h()));

				Log.a("User logging in: " + user);

				WaitDialog waitDialog = new WaitDialog(strings
						.getText("dialog_login_title"), strings
						.getText("dialog_login_message"), null, null);
				this.app.getHttpClient().execute(new SignInTask(this, user, waitDialog));
				waitDialog.a_();

				Log.a("UserLogInView.doSignIn() DONE: " + user);

				app.setUserData(user);
				app.refreshWatchlist();

				if (!"-1".equals(user.getUserId())) {
					onSuccess.run();
				} else {
					ConfirmDialog.showDialog("Login failed!", "Login failed",
							4, strings
									.getText("alert_dialog_ok"), null,
							0L);
					onFailure.run();
				}

			}
		} else if (ev.a() == signUpButton) {
			boolean valid = true;
			TextField invalidField = null;

			if (signUpFirstNameField.h().length() == 0) {
				valid = false;
				signUpFirstNameLabel.p().b(0xff0000);
				invalidField = signUpFirstNameField;
			}

			if (signUpLastNameField.h().length() == 0) {
				valid = false;
				signUpLastNameLabel.p().b(0xff0000);
				if (invalidField == null) {
					invalidField = signUpLastNameField;
				}
			}

			if (signUpTelephoneField.h().length() == 0) {
				valid = false;
				signUpTelephoneLabel.p().b(0xff0000);
				if (invalidField == null) {
					invalidField = signUpTelephoneField;
				}
			}

			if (signUpEmailField.h().length() == 0) {
				valid = false;
				signUpEmailLabel.p().b(0xff0000);
				if (invalidField == null) {
					invalidField = signUpEmailField;
				}
			}
			if (signUpPasswordField.h().length() == 0) {
				valid = false;
				signUpPasswordLabel.p().b(0xff0000);
				if (invalidField == null) {
					invalidField = signUpPasswordField;
				}
			}
			if (signUpPasswordConfirmField.h().length() == 0) {
				valid = false;
				signUpPasswordConfirmLabel.p().b(0xff0000);
				if (invalidField == null) {
					invalidField = signUpPasswordConfirmField;
				}
			}

			boolean passwordDontMatch = false;
			if (!signUpPasswordField.h().equals(
					signUpPasswordConfirmField.h())) {
				passwordDontMatch = true;
				signUpPasswordField.c("");
				signUpPasswordConfirmField.c("");
				signUpPasswordLabel.p().b(0xff0000);
				signUpPasswordConfirmLabel.p().b(0xff0000);
			}

			if (!termsCheckbox.r()) {
				valid = false;
				termsCheckbox.p().b(0xff0000);
			}

			if (!valid) {
				showIncompleteDialog();
			} else {
				if (passwordDontMatch) {

					ConfirmDialog.showDialog(strings
							.getText("dialog_not_complete_title"),

							"The entered passwords don't match, please re-enter them and try again.",
							3, strings
									.getText("alert_dialog_ok"), null,
							0L);
				} else {
					SearchCriteria user;

					if (app.getUserData() != null) {
						user = app.getUserData();
					} else {
						user = new SearchCriteria();
					}

					user.setEmail(signUpEmailField.h());

					user.setPasswordHash(TextUtils.md5Hex(signUpPasswordField
							.h()));

					user.setFirstName(signUpFirstNameField.h());
					user.setLastName(signUpLastNameField.h());
					user.setTelephone(signUpTelephoneField.h());

					Log.a("User logging in: " + user);

					WaitDialog waitDialog = new WaitDialog(strings
							.getText("dialog_login_title"), strings
							.getText("dialog_login_message"), null, null);
					this.app.getHttpClient().execute(new SignUpTask(this, user, waitDialog));
					waitDialog.a_();

					Log.a("UserLogInView.doSignUp() DONE: "
							+ user);
					app.setUserData(user);
					app.refreshWatchlist();

					if (!"-1".equals(user.getUserId())) {
						onSuccess.run();
					} else {
						ConfirmDialog.showDialog("Login failed!",
								"Login failed",
								4, strings
										.getText("alert_dialog_ok"),
								null, 0L);
						onFailure.run();
					}

				}
			}

		} else if (ev.a() == termsLink) {
			try {
				app.platformRequest2("http://www.marketplace.example/terms");
			} catch (ConnectionNotFoundException cnfe) {
				cnfe.printStackTrace();
			}
		}
	}

	private void showIncompleteDialog() {
		ConfirmDialog.showDialog(strings
				.getText("dialog_not_complete_title"), strings
				.getText("dialog_not_complete_message"),
				3, strings
						.getText("alert_dialog_ok"), null, 0L);
	}

	public final void onTabChanged(int index, int indexSelected) {
		if (indexSelected == 0) {
			tabs.o(false);
		} else if (indexSelected == 1) {
			tabs.o(true);
		}
	}

}
