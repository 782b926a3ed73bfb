/*
 * Builds a form that asks for name, phone, email and a message to contact a seller, and fills the
 * first three from stored credentials each time it is shown. Pressing Send checks all four fields
 * and marks the label of each empty one. When all are filled, it saves new credentials if none
 * existed, queues a SendMessageTask given this screen, and shows a wait dialog. accept and
 * acceptText close that dialog, show a success or error alert and go back. The static getters hand
 * the text fields to any code holding a reference to the screen.
 */
package unnamed;

public final class ContactSellerScreen extends Screen implements EventListener, MessageSink {
    /**
     * The form that onShow displays; this screen is its action listener, for both the back item
     * and the send button.
     */
    private Form screen;
    private TextArea nameField;
    private TextArea phoneField;
    private TextArea emailField;
    private TextArea messageField;
    /**
     * Read once at construction; null until a first valid send creates and saves credentials.
     */
    private Credentials contact;
    private Button sendButton;
    private Label emailLabel;
    private Label phoneLabel;
    private Label nameLabel;
    private Label messageLabel;
    /** The labels' colour before a send marks any of them red. */
    private final int labelColour;
    /**
     * Shown right after a send is queued and closed again by accept or acceptText.
     */
    private final WaitDialog buyDialog = new WaitDialog(Resources.getString("dialog_request_buy_title"), Resources.getString("dialog_request_buy_message"), null, null);

    public ContactSellerScreen() {
        this.contact = AppState.getCredentials();
        this.screen = new Form(Resources.getString("title_search_result"));
        this.screen.setLayout(new BoxLayout(BoxLayout.Y_AXIS));
        Label contactLabel;
        (contactLabel = new Label(Resources.getString("txt_contact_seller"))).getStyle().setFont(Font.createFont(0, 1, 0));
        this.screen.add(contactLabel);
        TextArea contactOption;
        (contactOption = new TextArea(Resources.getString("txt_contact_option_message"))).setFocusable(false);
        contactOption.setMinRows(2);
        contactOption.getStyle().setBgImage((ByteCodec) null);
        contactOption.setEditable(false);
        contactOption.getStyle().setBorder((Border) null);
        this.screen.add(contactOption);

        // Three rows of two cells, filled in add order with label then field for name, phone and
        // email.
        TableLayout tableLayout = new TableLayout(3, 2);
        Container formPanel = new Container(tableLayout);
        this.nameLabel = new Label(Resources.getString("txt_name"));
        // Read from the name label before any validation changes it, and used to restore all four
        // labels.
        this.labelColour = this.nameLabel.getStyle().getFgColor();
        formPanel.add(this.nameLabel);
        this.nameField = TextFields.createTextField();
        formPanel.add(this.nameField);
        this.phoneLabel = new Label(Resources.getString("txt_telephone"));
        formPanel.add(this.phoneLabel);
        this.phoneField = new TextArea();
        this.phoneField.setMinRows(1);
        this.phoneField.setGrowByContent(false);
        this.phoneField.setGrowByContent(false);
        this.phoneField.setConstraint(javax.microedition.lcdui.TextField.PHONENUMBER);
        formPanel.add(this.phoneField);
        this.emailLabel = new Label(Resources.getString("txt_email"));
        formPanel.add(this.emailLabel);
        this.emailField = new TextArea();
        this.emailField.setMinRows(1);
        this.emailField.setGrowByContent(false);
        this.emailField.setConstraint(javax.microedition.lcdui.TextField.EMAILADDR);
        formPanel.add(this.emailField);
        this.screen.add(formPanel);
        this.messageLabel = new Label(Resources.getString("txt_message"));
        this.screen.add(this.messageLabel);
        this.messageField = new TextArea();
        this.messageField.setMinRows(3);
        this.messageField.setGrowByContent(false);
        this.screen.add(this.messageField);
        this.sendButton = new Button(Resources.getString("txt_send"));
        this.sendButton.addListener(this);
        this.sendButton.setAlignment(Label.CENTER);

        Container buttonPanel;
        (buttonPanel = new Container(new BoxLayout(BoxLayout.Y_AXIS))).getStyle().setMargin(5, 10, 0, 0);
        buttonPanel.add(this.sendButton);
        this.screen.add(buttonPanel);
        // Handled first in handleEvent, before any check on the send button.
        this.screen.addCommand(MenuItems.backItem);
        this.screen.setActionListener(this);
    }

    /**
     * The form is shown first; the fields are filled only when credentials existed at construction
     * or a send has since created them.
     */
    public final void onShow() {
        this.screen.show();
        if (this.contact != null) {
            // Mirrors how handleEvent saves credentials: the name field gets the first name, a
            // space and getLastName, and the phone field gets getPhoneNumber. A saved name "Ann"
            // with an empty last name comes back as "Ann ". String.valueOf turns a null first
            // name into "null".
            this.nameField.setText(new StringBuffer(String.valueOf(this.contact.getFirstName())).append(" ").append(this.contact.getLastName()).toString());
            this.emailField.setText(this.contact.getEmail());
            this.phoneField.setText(this.contact.getPhoneNumber());
        }
    }

    public final void handleEvent(ActionEvent event) {
        if (event.getSource() == MenuItems.backItem) {
            navigator.goBack();
            return;
        }

        if (event.getSource() == this.sendButton) {
            // All four checks run with no early exit, so one press marks every empty field; for
            // example, an empty name and message turn both labels red, leave valid false and bring
            // up the alert.
            boolean valid = true;
            // A label marked red by an earlier press gets its own colour back first.
            this.emailLabel.getStyle().setFgColor(this.labelColour);
            this.nameLabel.getStyle().setFgColor(this.labelColour);
            this.phoneLabel.getStyle().setFgColor(this.labelColour);
            this.messageLabel.getStyle().setFgColor(this.labelColour);

            // Every field is required; the label of an empty one turns red
            if (this.emailField.getText().length() == 0) {
                this.emailLabel.getStyle().setFgColor(16711680);
                valid = false;
            }

            if (this.nameField.getText().length() == 0) {
                this.nameLabel.getStyle().setFgColor(16711680);
                valid = false;
            }

            if (this.phoneField.getText().length() == 0) {
                this.phoneLabel.getStyle().setFgColor(16711680);
                valid = false;
            }

            if (this.messageField.getText().length() == 0) {
                this.messageLabel.getStyle().setFgColor(16711680);
                valid = false;
            }

            if (valid) {
                // Credentials are created only when none exist, with the whole typed name as the
                // first name. When contact is already set, the typed name, phone and email are not
                // written back here.
                if (this.contact == null) {
                    this.contact = new Credentials();
                    this.contact.setFirstName(this.nameField.getText());
                    this.contact.setLastName("");
                    this.contact.setPhoneNumber(this.phoneField.getText());
                    this.contact.setEmail(this.emailField.getText());
                    this.app.setCredentials(this.contact);
                    this.app.saveCredentials();
                }

                // The task is queued before the wait dialog is shown and gets this screen as its
                // argument.
                this.app.getRequestQueue().enqueue(new SendMessageTask(this));
                this.buyDialog.show();
            } else {
                AlertDialog.showConfirmDialog(
                        Resources.getString("dialog_not_complete_title"),
                        this.resources.getString("dialog_not_complete_message"),
                        AlertDialog.TYPE_ERROR,
                        this.resources.getString("alert_dialog_ok"),
                        null,
                        0L);
            }
        }
    }

    /**
     * Closes the wait dialog, shows an info alert with the error text, and returns to the previous
     * screen.
     */
    public final void acceptText(String text) {
        this.buyDialog.close();
        AlertDialog.showConfirmDialog(Resources.getString("dialog_request_buy_title"),
                Resources.getString("txt_error"),
                AlertDialog.TYPE_INFO,
                Resources.getString("alert_dialog_ok"),
                null,
                0L);
        navigator.goBack();
    }

    /**
     * The success path: closes the wait dialog, shows the done alert and goes back.
     */
    public final void accept(Object obj) {
        this.buyDialog.close();
        AlertDialog.showConfirmDialog(Resources.getString("dialog_request_buy_done_title"),
                Resources.getString("dialog_request_buy_done_message"),
                AlertDialog.TYPE_INFO,
                Resources.getString("alert_dialog_ok"),
                null,
                0L);
        navigator.goBack();
    }

    /**
     * Static accessors that return the given screen's input fields.
     */
    static TextArea getNameField(ContactSellerScreen screen) {
        return screen.nameField;
    }

    static TextArea getPhoneField(ContactSellerScreen screen) {
        return screen.phoneField;
    }

    static TextArea getEmailField(ContactSellerScreen screen) {
        return screen.emailField;
    }

    static TextArea getMessageField(ContactSellerScreen screen) {
        return screen.messageField;
    }
}
