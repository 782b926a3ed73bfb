/*
 * A form for sending a tip about the app's currently selected ad, by SMS or e-mail. The two radio
 * buttons switch the recipient field's input constraint and label. The send button builds an sms:
 * or mailto: URL with the URL-encoded message and asks the platform to open it. If an sms: URL
 * cannot be opened, it sends the text itself over a wireless-messaging connection, and an error
 * dialog appears if that fails too.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class TipFriendView extends AbstractView implements CommandListener {

	private Form form;

	/**
	 * Both options are in contactChooser, which makes them exclusive; handleEvent reads the choice
	 * from the group, not from the buttons.
	 */
	private RadioButton smsOption, emailOption;

	private TextField recipientField, messageField;

	private ActionButton sendButton;

	private Label recipientLabel;

	private SelectionGroup contactChooser;

	public TipFriendView() {

		this.form = new Form(strings.getString("title_tip_friend"));
		this.form.setLayout(new BoxLayout(BoxLayout.Y_AXIS));

		contactChooser = new SelectionGroup();

		smsOption = new RadioButton(strings.getString("txt_sms"));
		smsOption.addListener(this);
		emailOption = new RadioButton(strings.getString("txt_email"));
		emailOption.addListener(this);
		contactChooser.addItem(smsOption);
		// SMS is selected before e-mail is even added, so the form starts in SMS mode, which
		// matches the phone-number constraint set on the recipient field below.
		contactChooser.select(smsOption);
		contactChooser.addItem(emailOption);

		ContainerPanel radioPanel = new ContainerPanel(new GridLayout(1, 2));
		radioPanel.addComponent(smsOption);
		radioPanel.addComponent(emailOption);
		this.form.addComponent(radioPanel);

		recipientLabel = new Label(strings.getString("txt_telephone"));
		this.form.addComponent(recipientLabel);
		recipientField = new TextField();
		recipientField.setConstraint(javax.microedition.lcdui.TextField.PHONENUMBER);
		recipientField.setMinRows(1);
		recipientField.setGrowByContent(false);
		this.form.addComponent(recipientField);

		this.form.addComponent(new Label(strings.getString("txt_message")));

		// The message text needs a selected ad on the app when this view is built. Its lines are
		// "Tip", the site address, the ad title, then the price followed directly by the currency
		// symbol with no space.
		StringBuffer message = new StringBuffer();

		message.append("Tip\n");
		message.append("http://www.marketplace.example\n");
		message.append(app
				.getSelectedAd().getTitle()).append("\n");
		message.append(app
				.getSelectedAd().getPrice());
		message.append(app
				.getSelectedAd().getCurrency().getSymbol());
		messageField = new TextField(message.toString());
		messageField.setMinRows(6);
		messageField.setGrowByContent(false);
		this.form.addComponent(messageField);

		sendButton = new ActionButton(strings.getString("txt_send"));
		sendButton.getStyle().setBorder(RoundedBorder.DEFAULT);

		sendButton.addListener(this);
		sendButton.setAlignment(Label.CENTER);

		ContainerPanel buttonPanel = new ContainerPanel(new BoxLayout(BoxLayout.Y_AXIS));
		buttonPanel.getStyle().setPadding(5, 10, 0, 0);
		buttonPanel.addComponent(sendButton);

		this.form.addComponent(buttonPanel);
		this.form.addCommand(Commands.backCommand);

		this.form.setCommandListener(this);

	}

	public final void show() {
		this.form.show();
	}

	/**
	 * The radio buttons only change the recipient field's constraint and label; they do not touch
	 * its text, so a number typed for SMS stays when switching to e-mail.
	 */
	public final void handleEvent(CommandEvent ev) {

		if (ev.getSource() == Commands.backCommand) {
			navigator.goBack();
		} else if (ev.getSource() == smsOption) {
			recipientField.setConstraint(javax.microedition.lcdui.TextField.PHONENUMBER);
			recipientLabel.setText(strings
					.getString("txt_telephone"));
		} else if (ev.getSource() == emailOption) {
			recipientField.setConstraint(javax.microedition.lcdui.TextField.EMAILADDR);
			recipientLabel.setText(strings.getString("txt_to"));
		} else if (ev.getSource() == sendButton) {

			// Without a selection nothing is sent, though the constructor selects SMS at the
			// start.
			if (contactChooser.hasSelection()) {
				if (contactChooser
						.getItem(contactChooser.getSelectedIndex()) == smsOption) {

					final StringBuffer url = new StringBuffer();

					// The recipient is added without encoding; only the body goes through
					// urlEncode, which appends straight to the buffer.
					url.append("sms:")
							.append(recipientField.getText());

					url.append(
							"?body=");
					TextUtils.urlEncode(messageField.getText(), url);
					try {

						app.platformRequest(url.toString());

					} catch (ConnectionNotFoundException cnfe) {

						// Stack traces are printed only at log level 1.
						if (Log.getLevel() == 1) {
							cnfe.printStackTrace();
						}
						Log.log("trying to send directly from app");
						String recipient = recipientField.getText();
						String text = messageField.getText();
						MessageConnection connection = null;
						try {
							connection = (MessageConnection) Connector
									.open("sms://" + recipient);
							TextMessage sms = (TextMessage) connection
									.newMessage("text");
							sms.setPayloadText(text);
							connection.send(sms);
						} catch (IOException e) {
							if (Log.getLevel() == 1) {
								e.printStackTrace();
							}
							ConfirmDialog.showDialog(strings
									.getString("title_tip_friend"), strings
									.getString("txt_error"),
									AlertDialog.TYPE_INFO, "OK",
									null, 0L);
						} finally {
							// The connection is closed whether sending worked or failed; errors
							// from close are ignored.
							if (connection != null) {
								try {
									connection.close();
								} catch (IOException e) {
								}
							}
						}

					}

				} else {

					final StringBuffer url = new StringBuffer();

					// The result is "mailto:<recipient>?subject=<encoded subject>&body=<encoded
					// message>", with the "&" marking the second parameter.
					url.append("mailto:").append(
							recipientField.getText());

					url.append(
							"?subject=");
					TextUtils.urlEncode("marketplace.example tip", url);

					url.append("&body=");
					TextUtils.urlEncode(messageField.getText(), url);
					try {

						app.platformRequest(url.toString());

					} catch (ConnectionNotFoundException cnfe) {

						// E-mail has no in-app fallback; a failed platform request only shows an
						// error dialog.
						ConfirmDialog.showDialog(strings
								.getString("txt_error"), strings
								.getString("txt_email_support_error"),
								AlertDialog.TYPE_INFO, "OK",
								null, 0L);

						if (Log.getLevel() == 1) {
							cnfe.printStackTrace();
						}

					}
				}

			}
		}
	}
}
