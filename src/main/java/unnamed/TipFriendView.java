package unnamed;

import java.io.IOException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class TipFriendView extends AbstractView implements CommandListener {

	private Form form;

	private RadioButton smsOption, emailOption;

	private TextField recipientField, messageField;

	private ActionButton sendButton;

	private Label telephoneLabel;

	private SingleSelector contactChooser;

	public TipFriendView() {

		this.form = new Form(strings.getText("title_tip_friend"));
		this.form.a(new BoxLayout(2));

		contactChooser = new SingleSelector();

		smsOption = new RadioButton(strings.getText("txt_sms"));
		smsOption.a(this);
		emailOption = new RadioButton(strings.getText("txt_email"));
		emailOption.a(this);
		contactChooser.a(smsOption);
		contactChooser.b(smsOption);
		contactChooser.a(emailOption);

		ContainerPanel radioPanel = new ContainerPanel(new GridLayout(1, 2));
		radioPanel.d(smsOption);
		radioPanel.d(emailOption);
		this.form.d(radioPanel);

		telephoneLabel = new Label(strings.getText("txt_telephone"));
		this.form.d(telephoneLabel);
		recipientField = new TextField();
		recipientField.d(3);
		recipientField.n(1);
		recipientField.n(false);
		this.form.d(recipientField);

		this.form.d(new Label(strings.getText("txt_message")));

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
		messageField.n(6);
		messageField.n(false);
		this.form.d(messageField);

		sendButton = new ActionButton(strings.getText("txt_send"));
		sendButton.p().a(RoundedBorder.DEFAULT);

		sendButton.a(this);
		sendButton.d(4);

		ContainerPanel cp = new ContainerPanel(new BoxLayout(2));
		cp.p().b(5, 10, 0, 0);
		cp.d(sendButton);

		this.form.d(cp);
		this.form.e(Commands.backCommand);

		this.form.a(this);

	}

	public final void show() {
		this.form.a_();
	}

	public final void handleCommand(CommandEvent ev) {

		if (ev.a() == Commands.backCommand) {
			commands.back();
		} else if (ev.a() == smsOption) {
			recipientField.d(3);
			telephoneLabel.c(strings
					.getText("txt_telephone"));
		} else if (ev.a() == emailOption) {
			recipientField.d(1);
			telephoneLabel.c(strings.getText("txt_to"));
		} else if (ev.a() == sendButton) {

			if (contactChooser.a()) {
				if (contactChooser
						.a(contactChooser.b()) == smsOption) {

					final StringBuffer url = new StringBuffer();

					url.append("sms:")
							.append(recipientField.h());

					url.append(
							"?body=")
							.append(messageField
									.h());
					try {

						app.platformRequest2(url.toString());

					} catch (ConnectionNotFoundException cnfe) {

						if (Log.a() == 1) {
							cnfe.printStackTrace();
						}
						Log.a("trying to send directly from app");
						String recipient = recipientField.h();
						String text = messageField.h();
						try {
							MessageConnection connection = (MessageConnection) Connector
									.open("sms://" + recipient);
							TextMessage sms = (TextMessage) connection
									.newMessage("text");
							sms.setPayloadText(text);
							connection.send(sms);
							connection.close();
						} catch (IOException e) {
							if (Log.a() == 1) {
								e.printStackTrace();
							}
						}

					}

				} else {

					final StringBuffer url = new StringBuffer();

					url.append("mailto:").append(
							recipientField.h());

					url.append(
							"?subject=");
					TextUtils.urlEncode("marketplace.example tip", url);

					url.append("&body=");
					TextUtils.urlEncode(messageField.h(), url);
					try {

						app.platformRequest2(url.toString());

					} catch (ConnectionNotFoundException cnfe) {

						ConfirmDialog.showDialog(strings
								.getText("txt_error"), strings
								.getText("txt_email_support_error"),
								4, "OK",
								null, 0L);

						if (Log.a() == 1) {
							cnfe.printStackTrace();
						}

					}
				}

			}
		}
	}
}
