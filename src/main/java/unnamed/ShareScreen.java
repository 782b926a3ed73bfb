package unnamed;

import java.io.IOException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * Screen for sending a tip about the current item by SMS or email. The selected radio button
 * decides which URL scheme send builds.
 */
public final class ShareScreen extends Screen implements EventListener {
    private Form2 screen = new Form2(Resources.getString("title_tip_friend"));
    private SelectionGroup shareOptions;
    private RadioButton smsOption;
    private RadioButton emailOption;
    private TextArea recipientField;
    private TextArea messageField;
    private Button sendButton;
    private Label phoneLabel;

    public ShareScreen() {
        this.screen.setLayout(new Layout(2));
        this.shareOptions = new SelectionGroup();
        this.smsOption = new RadioButton(Resources.getString("txt_sms"));
        this.smsOption.addListener(this);
        this.emailOption = new RadioButton(Resources.getString("txt_email"));
        this.emailOption.addListener(this);
        this.shareOptions.add(this.smsOption);
        // SMS is preselected, so the label and the scroll position 3 set below match the default
        // choice, and hasSelection already holds on the first send.
        this.shareOptions.setSelected(this.smsOption);
        this.shareOptions.add(this.emailOption);

        Container radios = new Container(new GridLayout(1, 2));
        radios.add(this.smsOption);
        radios.add(this.emailOption);
        this.screen.add((Item) radios);

        this.phoneLabel = new Label(Resources.getString("txt_telephone"));
        this.screen.add(this.phoneLabel);
        this.recipientField = new TextArea();
        // 3 goes with SMS mode and 1 with email mode, as handleEvent switches them. Keep this
        // value in step with the preselected option.
        this.recipientField.setScrollPosition(3);
        this.recipientField.setMinRows(1);
        this.recipientField.disableWrap(false);
        this.screen.add(this.recipientField);

        this.screen.add(new Label(Resources.getString("txt_message")));
        StringBuffer bodyDef = new StringBuffer();
        bodyDef.append("Tip\nhttp://www.marketplace.example\n");
        // The body is built once, here, so AppState.getCurrentItem() must be non-null when the
        // screen is constructed. Price and currency symbol are joined with no space, so a price 12
        // with symbol "€" reads "12€".
        bodyDef.append(AppState.getCurrentItem().getTitle()).append("\n");
        bodyDef.append(AppState.getCurrentItem().getPrice());
        bodyDef.append(AppState.getCurrentItem().getCurrency().getSymbol());

        this.messageField = new TextArea(bodyDef.toString());
        this.messageField.setMinRows(6);
        this.messageField.disableWrap(false);
        this.screen.add(this.messageField);
        this.sendButton = new Button(Resources.getString("txt_send"));
        this.sendButton.addListener(this);
        this.sendButton.setAlignment(4);

        Container buttons = new Container(new Layout(2));
        buttons.getStyle().setMargin(5, 10, 0, 0);
        buttons.add(this.sendButton);
        this.screen.add((Item) buttons);
        this.screen.addCommand(MenuItems.backItem);
        this.screen.setActionListener(this);
    }

    public final void onShow() {
        this.screen.show();
    }

    /**
     * Checks run in order: back, the two radio toggles, then send. An event from any other source
     * is ignored.
     */
    public final void handleEvent(ActionEvent event) {
        if (event.getSource() == MenuItems.backItem) {
            navigator.goBack();
            return;
        }

        if (event.getSource() == this.smsOption) {
            this.recipientField.setScrollPosition(3);
            this.phoneLabel.setText(Resources.getString("txt_telephone"));
            return;
        }

        if (event.getSource() == this.emailOption) {
            this.recipientField.setScrollPosition(1);
            this.phoneLabel.setText(Resources.getString("txt_to"));
            return;
        }

        // Send does nothing when no option is selected.
        if (event.getSource() != this.sendButton || !this.shareOptions.hasSelection()) {
            return;
        }

        String recipient;
        String message;
        if (this.shareOptions.getItem(this.shareOptions.getSelectedIndex()) == this.smsOption) {
            StringBuffer bodyDef = new StringBuffer();
            // Recipient and message go into the sms: URL exactly as typed.
            bodyDef.append("sms:").append(this.recipientField.getText());
            bodyDef.append("?body=").append(this.messageField.getText());

            try {
                this.app.openUrl(bodyDef.toString());
            } catch (ConnectionNotFoundException e) {
                if (Logger.getLevel() == 1) {
                    e.printStackTrace();
                }
                // The platform cannot open sms: URLs, so send through the messaging API instead
                Logger.log("trying to send directly from app");
                recipient = this.recipientField.getText();
                message = this.messageField.getText();
                try {
                    MessageConnection conn = (MessageConnection) Connector.open(new StringBuffer("sms://").append(recipient).toString());
                    TextMessage txtmsg = (TextMessage) conn.newMessage("text");
                    txtmsg.setPayloadText(message);
                    conn.send(txtmsg);
                    conn.close();
                } catch (IOException ioe) {
                    if (Logger.getLevel() == 1) {
                        ioe.printStackTrace();
                    }
                }
            }
        } else {
            StringBuffer bodyDef = new StringBuffer();
            bodyDef.append("mailto:").append(this.recipientField.getText());
            bodyDef.append("?subject=");
            // The subject passes through Hash.appendEncoded before it joins the mailto: URL.
            Hash.appendEncoded("marketplace.example tip", bodyDef);
            bodyDef.append("&body=").append(this.messageField.getText());
            Hash.appendEncoded(this.messageField.getText(), bodyDef);
            try {
                this.app.openUrl(bodyDef.toString());
            } catch (ConnectionNotFoundException e2) {
                // Email has no direct-send fallback, so the user gets an error dialog.
                AlertDialog.showConfirmDialog(Resources.getString("txt_error"),
                        Resources.getString("txt_email_support_error"),
                        4,
                        "OK",
                        null, 0);
                if (Logger.getLevel() == 1) {
                    e2.printStackTrace();
                }
            }
        }
    }
}
