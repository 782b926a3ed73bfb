/*
 * Lets the user send a tip about the selected ad to a friend by SMS or email. The two radio
 * options switch the recipient field's input constraint and label, and the message body is built
 * from the selected ad once, at construction. Send builds an sms: or mailto: URL from the current
 * field texts and passes it to the app's platformRequest. For SMS, if the platform cannot open the
 * URL, the text is sent directly through a wireless messaging connection. Failures are shown in
 * alert dialogs.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class ShareScreen extends Screen implements CommandListener {
    private Form screen = new Form(strings.getString("title_tip_friend"));
    /**
     * Holds SMS first and email second; handleEvent finds the chosen option by looking up the
     * selected index.
     */
    private SelectionGroup shareOptions;
    private RadioButton smsOption;
    private RadioButton emailOption;
    private TextArea recipientField;
    private TextArea messageField;
    private ActionButton sendButton;
    private Label recipientLabel;

    public ShareScreen() {
        this.screen.setLayout(new BoxLayout(BoxLayout.Y_AXIS));
        this.shareOptions = new SelectionGroup();
        this.smsOption = new RadioButton(strings.getString("txt_sms"));
        this.smsOption.addListener(this);
        this.emailOption = new RadioButton(strings.getString("txt_email"));
        this.emailOption.addListener(this);
        this.shareOptions.addItem(this.smsOption);
        // SMS is preselected, so the label and the input constraint PHONENUMBER set below match the default
        // choice, and hasSelection already holds on the first send.
        this.shareOptions.select(this.smsOption);
        this.shareOptions.addItem(this.emailOption);

        // One row of two cells puts the two options side by side.
        ContainerPanel radios = new ContainerPanel(new GridLayout(1, 2));
        radios.addComponent(this.smsOption);
        radios.addComponent(this.emailOption);
        this.screen.addComponent(radios);

        this.recipientLabel = new Label(strings.getString("txt_telephone"));
        this.screen.addComponent(this.recipientLabel);
        this.recipientField = new TextArea();
        // PHONENUMBER goes with SMS mode and EMAILADDR with email mode, as handleEvent switches them. Keep this
        // value in step with the preselected option.
        this.recipientField.setConstraint(javax.microedition.lcdui.TextField.PHONENUMBER);
        this.recipientField.setMinRows(1);
        this.recipientField.setGrowByContent(false);
        this.screen.addComponent(this.recipientField);

        this.screen.addComponent(new Label(strings.getString("txt_message")));
        StringBuffer bodyDef = new StringBuffer();
        bodyDef.append("Tip\nhttp://www.marketplace.example\n");
        // The body is built once, here, so app.getSelectedAd() must be non-null when the
        // screen is constructed. Price and currency symbol are joined with no space, so a price 12
        // with symbol "€" reads "12€".
        bodyDef.append(this.app.getSelectedAd().getTitle()).append("\n");
        bodyDef.append(this.app.getSelectedAd().getPrice());
        bodyDef.append(this.app.getSelectedAd().getCurrency().getSymbol());

        // The field stays editable; sending reads its current text, not the body built here.
        this.messageField = new TextArea(bodyDef.toString());
        this.messageField.setMinRows(6);
        this.messageField.setGrowByContent(false);
        this.screen.addComponent(this.messageField);
        this.sendButton = new ActionButton(strings.getString("txt_send"));
        this.sendButton.addListener(this);
        this.sendButton.setAlignment(Label.CENTER);

        ContainerPanel buttons = new ContainerPanel(new BoxLayout(BoxLayout.Y_AXIS));
        buttons.getStyle().setMargin(5, 10, 0, 0);
        buttons.addComponent(this.sendButton);
        this.screen.addComponent(buttons);
        this.screen.addCommand(Commands.backCommand);
        this.screen.setCommandListener(this);
    }

    public final void onShow() {
        this.screen.show();
    }

    /**
     * Checks run in order: back, then each option, then send. Events from any other source reach
     * the guard and are ignored.
     */
    public final void handleEvent(CommandEvent event) {
        if (event.getSource() == Commands.backCommand) {
            navigator.back();
            return;
        }

        if (event.getSource() == this.smsOption) {
            this.recipientField.setConstraint(javax.microedition.lcdui.TextField.PHONENUMBER);
            this.recipientLabel.setText(strings.getString("txt_telephone"));
            return;
        }

        if (event.getSource() == this.emailOption) {
            this.recipientField.setConstraint(javax.microedition.lcdui.TextField.EMAILADDR);
            this.recipientLabel.setText(strings.getString("txt_to"));
            return;
        }

        // Nothing is sent unless the source is the send button and an option is selected.
        if (event.getSource() != this.sendButton || !this.shareOptions.hasSelection()) {
            return;
        }

        String recipient;
        String message;
        // Compares identity with smsOption; any other selection takes the mailto path.
        if (this.shareOptions.getItem(this.shareOptions.getSelectedIndex()) == this.smsOption) {
            StringBuffer url = new StringBuffer();
            // The recipient goes into the sms: URL as typed, the message URL-encoded.
            url.append("sms:").append(this.recipientField.getText());
            url.append("?body=");
            // urlEncode appends the encoded message straight into the url buffer.
            TextUtils.urlEncode(this.messageField.getText(), url);

            try {
                // Only ConnectionNotFoundException is caught here; that case leads to the direct
                // send below.
                this.app.platformRequest(url.toString());
            } catch (ConnectionNotFoundException e) {
                if (Log.getLevel() == 1) {
                    e.printStackTrace();
                }
                // The platform cannot open sms: URLs, so send through the messaging API instead
                Log.log("trying to send directly from app");
                recipient = this.recipientField.getText();
                message = this.messageField.getText();
                MessageConnection conn = null;
                try {
                    conn = (MessageConnection) Connector.open(new StringBuffer("sms://").append(recipient).toString());
                    TextMessage txtmsg = (TextMessage) conn.newMessage("text");
                    txtmsg.setPayloadText(message);
                    conn.send(txtmsg);
                } catch (IOException ioe) {
                    if (Log.getLevel() == 1) {
                        ioe.printStackTrace();
                    }
                    AlertDialog.showConfirmDialog(strings.getString("title_tip_friend"),
                            strings.getString("txt_error"),
                            AlertDialog.TYPE_INFO,
                            "OK",
                            null, 0);
                } finally {
                    // The connection is closed whether or not the send succeeded; any error on
                    // close is ignored.
                    if (conn != null) {
                        try {
                            conn.close();
                        } catch (IOException ioe) {
                        }
                    }
                }
            }
        } else {
            StringBuffer url = new StringBuffer();
            // As with SMS, the recipient is not encoded, while subject and body are, joined by
            // "&body=".
            url.append("mailto:").append(this.recipientField.getText());
            url.append("?subject=");
            // The subject passes through TextUtils.urlEncode before it joins the mailto: URL.
            TextUtils.urlEncode("marketplace.example tip", url);
            url.append("&body=");
            TextUtils.urlEncode(this.messageField.getText(), url);
            try {
                this.app.platformRequest(url.toString());
            } catch (ConnectionNotFoundException e2) {
                // The email path has no fallback: the user gets an alert and nothing is sent.
                AlertDialog.showConfirmDialog(strings.getString("txt_error"),
                        strings.getString("txt_email_support_error"),
                        AlertDialog.TYPE_INFO,
                        "OK",
                        null, 0);
                if (Log.getLevel() == 1) {
                    e2.printStackTrace();
                }
            }
        }
    }
}
