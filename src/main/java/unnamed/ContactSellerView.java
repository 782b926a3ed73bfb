package unnamed;

/**
 * Displays the send request form to contact the seller.
 */
public final class ContactSellerView extends AbstractView implements CommandListener, ResponseListener {
    
    private Form            panel;
    private TextField       nameField;
    private TextField       phoneField;
    private TextField       emailField;
    private TextField       messageField;
    private UserCriteria    contactInfo;
    private ActionButton    sendButton;
    private Label   emailLabel;
    private Label   phoneLabel;
    private Label   nameLabel;
    private Label   messageLabel;
    private final WaitDialog requestDialog;

    /**
     * Form for contacting the seller of the selected ad. The wait dialog is created once with no
     * tasks. failure() and success() both dismiss it.
     */
    public ContactSellerView() {
        
        requestDialog = new WaitDialog( strings.get("dialog_request_buy_title"),
            strings.get("dialog_request_buy_message"),
            null,
            null);

        // Null when no user data has been stored. display() then leaves the fields empty, and the
        // first complete send creates and stores the data.
        contactInfo = app.getUserData();
        
        panel = new Form(strings.get("title_search_result"));
        panel.setLayout(new BoxLayout(2));
        
        Label label = new Label( strings.get("txt_contact_seller") );
        label.getStyle().setFont(Padding.create( 0, 1, 0 ));
        
        panel.addComponent( label );
        
        TextField contactOption = new TextField( strings.get("txt_contact_option_message") );
        contactOption.setFocusable(false);
        contactOption.setRows(2);
        contactOption.getStyle().setBackgroundImage( (ByteData) null );
        contactOption.setEditable(false);
        contactOption.getStyle().setBackgroundPainter( (Painter) null);
        
        panel.addComponent(contactOption);
        
        // Three rows of label plus field: name, telephone, email, in that order.
        GridLayout grid = new GridLayout(3, 2);
        ContainerPanel contactPanel = new ContainerPanel(grid);
        
        nameLabel = new Label(strings.get("txt_name"));
        contactPanel.addComponent(nameLabel);
        nameField = SearchInputPanel.createTextField();
        contactPanel.addComponent(nameField);
        
        phoneLabel = new Label(strings.get("txt_telephone"));
        contactPanel.addComponent(phoneLabel);
        phoneField = new TextField();
        phoneField.setRows(1);
        phoneField.setGrowByContent(false);
        phoneField.setGrowByContent(false);
        phoneField.setConstraint(3);
        contactPanel.addComponent(phoneField);
        
        emailLabel = new Label(strings.get("txt_email"));
        contactPanel.addComponent(emailLabel);
        emailField = new TextField();
        emailField.setRows(1);
        emailField.setGrowByContent(false);
        emailField.setConstraint(1);
        contactPanel.addComponent(emailField);
        
        panel.addComponent(contactPanel);
        
        messageLabel = new Label(strings.get("txt_message"));
        panel.addComponent(messageLabel);
        messageField = new TextField();
        messageField.setRows(3);
        messageField.setGrowByContent(false);
        panel.addComponent(messageField);
        
        sendButton = new ActionButton(strings.get("txt_send"));
        sendButton.getStyle().setBorder(RoundedBorder.DEFAULT);
        sendButton.addCommandListener(this);
        sendButton.setAlignment(4);
        
        ContainerPanel pp = new ContainerPanel(
                new BoxLayout(2));
        pp.getStyle().setPadding(5, 10, 0, 0);
        pp.addComponent(sendButton);
        
        panel.addComponent(pp);
        
        panel.addCommand(Commands.backCommand);
        panel.setCommandListener(this);
    }

    public final void display() {
        panel.show();
        
        if(contactInfo != null) {
            // First and last name are joined with a space. Data saved from this screen has an
            // empty last name, so "Anna" is shown back as "Anna ".
            nameField.setText(contactInfo.getFirstName()
                    + " " + contactInfo.getLastName());
            emailField.setText(contactInfo.getEmail());
            phoneField.setText(contactInfo.getPhone());
        }
    }

    public final void actionPerformed(CommandEvent evt) {
        if(evt.getSource() == Commands.backCommand) {
            commands.back();
        } else if(evt.getSource() == sendButton) {
            
            // Every field is checked before deciding, so all empty fields are marked red in one
            // press, not just the first.
            boolean ready = true;

            if(emailField.getText().length() == 0) {
                emailLabel.getStyle().setForegroundColor(0xff0000);
                ready = false;
            }
            if(nameField.getText().length() == 0) {
                nameLabel.getStyle().setForegroundColor(0xff0000);
                ready = false;
            }
            if(phoneField.getText().length() == 0) {
                phoneLabel.getStyle().setForegroundColor(0xff0000);
                ready = false;
            }
            if(messageField.getText().length() == 0) {
                messageLabel.getStyle().setForegroundColor(0xff0000);
                ready = false;
            }
            
            if(ready) {
                
                // User data is stored only when none existed. The whole name goes into the first
                // name with an empty last name. Later edits are sent but not saved.
                if(contactInfo == null) {
                    // Store the details for later use
                    contactInfo = new UserCriteria();
                    contactInfo.setFirstName(nameField.getText());
                    contactInfo.setLastName("");
                    contactInfo.setPhone( phoneField.getText() );
                    contactInfo.setEmail(emailField.getText());
                    
                    app.setUserData(contactInfo);
                    // Force a storing of names etc
                    app.saveSettings();
                }
                
                // The request is queued, and SendRequestTask reads the field texts when it runs,
                // not at this moment.
                app.getHttpClient().enqueue(
                    new SendRequestTask(this));

                requestDialog.show();
            } else {
                ConfirmDialog.showDialog(strings.get("dialog_not_complete_title"),
                        strings.get("dialog_not_complete_message"), 3,
                        strings.get("alert_dialog_ok"), null, 0);

            }
        }
    }
    
    /**
     * On either outcome the dialog is dismissed, a message is shown and the screen goes back.
     */
    public final void failure(String caption) {
        requestDialog.dismiss();
        ConfirmDialog.showDialog(strings.get("dialog_request_buy_title"),
                strings.get("txt_error"), 4,
                strings.get("alert_dialog_ok"), null, 0 );
        
        commands.back();
    }
    
    public final void success(Response result, Object cargo) {
        requestDialog.dismiss();
        ConfirmDialog.showDialog(strings.get("dialog_request_buy_done_title"),
                strings.get("dialog_request_buy_done_message"), 4,
                strings.get("alert_dialog_ok"), null, 0 );
        
        commands.back();
    }

    /**
     * Field accessors used by SendRequestTask.
     */
    static TextField nameFieldOf(ContactSellerView view) {
        return view.nameField;
    }

    static TextField phoneFieldOf(ContactSellerView view) {
        return view.phoneField;
    }

    static TextField emailFieldOf(ContactSellerView view) {
        return view.emailField;
    }

    static TextField messageFieldOf(ContactSellerView view) {
        return view.messageField;
    }
}
