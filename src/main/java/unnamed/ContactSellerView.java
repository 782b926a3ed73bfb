/*
 * Shows a form where the user enters a name, phone number, email address and message for the
 * seller of the ad the app has selected. The constructor builds the layout. show() prefills three
 * fields from the stored user data. handleEvent() checks the four fields when the send button is
 * pressed and marks each empty one red. A complete send enqueues SendRequestTask, which reads the
 * field texts back through the static accessors at the end and reports to onSuccess() or
 * onFailure(). Both of those dismiss the wait dialog, show a message and go back. Stored user data
 * is created and persisted only on a complete send when none existed.
 */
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
    /**
     * Once set, this is the same object handed to app.setUserData(), so later views built by the
     * constructor find it through app.getUserData().
     */
    private SearchCriteria    contactInfo;
    private ActionButton    sendButton;
    private Label   emailLabel;
    private Label   phoneLabel;
    private Label   nameLabel;
    private Label   messageLabel;
    /** The labels' colour before a send marks any of them red. */
    private final int labelColour;
    private final WaitDialog requestDialog;

    /**
     * Form for contacting the seller of the selected ad. The wait dialog is created once with no
     * tasks. onFailure() and onSuccess() both dismiss it.
     */
    public ContactSellerView() {
        
        requestDialog = new WaitDialog( strings.getString("dialog_request_buy_title"),
            strings.getString("dialog_request_buy_message"),
            null,
            null);

        // Null when no user data has been stored. show() then leaves the fields empty, and the
        // first complete send creates and stores the data.
        contactInfo = app.getUserData();
        
        panel = new Form(strings.getString("title_search_result"));
        panel.setLayout(new BoxLayout(BoxLayout.Y_AXIS));
        
        Label label = new Label( strings.getString("txt_contact_seller") );
        label.getStyle().setFont(Font.createFont( 0, 1, 0 ));
        
        panel.addComponent( label );
        
        // The field cannot be focused or edited and has its background image and border removed,
        // so it shows the contact-option message as plain text of at least two rows.
        TextField contactOption = new TextField( strings.getString("txt_contact_option_message") );
        contactOption.setFocusable(false);
        contactOption.setMinRows(2);
        contactOption.getStyle().setBgImage( null );
        contactOption.setEditable(false);
        contactOption.getStyle().setBorder( null);
        
        panel.addComponent(contactOption);
        
        // Components are added in label-then-field order, so each of the three rows pairs a label
        // with its field: name, phone, email.
        ContainerPanel contactPanel = new ContainerPanel(new GridLayout(3, 2));
        
        nameLabel = new Label(strings.getString("txt_name"));
        // Read from the name label before any send can turn it red. handleEvent() resets all four
        // labels to this value.
        labelColour = nameLabel.getStyle().getFgColor();
        contactPanel.addComponent(nameLabel);
        nameField = TextField.create();
        contactPanel.addComponent(nameField);
        
        phoneLabel = new Label(strings.getString("txt_telephone"));
        contactPanel.addComponent(phoneLabel);
        phoneField = new TextField();
        phoneField.setMinRows(1);
        phoneField.setGrowByContent(false);
        phoneField.setGrowByContent(false);
        // The MIDP PHONENUMBER constraint limits the entry to phone-number characters.
        phoneField.setConstraint(javax.microedition.lcdui.TextField.PHONENUMBER);
        contactPanel.addComponent(phoneField);
        
        emailLabel = new Label(strings.getString("txt_email"));
        contactPanel.addComponent(emailLabel);
        emailField = new TextField();
        emailField.setMinRows(1);
        emailField.setGrowByContent(false);
        // The MIDP EMAILADDR constraint tells the device to treat the entry as an email address.
        emailField.setConstraint(javax.microedition.lcdui.TextField.EMAILADDR);
        contactPanel.addComponent(emailField);
        
        panel.addComponent(contactPanel);
        
        messageLabel = new Label(strings.getString("txt_message"));
        panel.addComponent(messageLabel);
        messageField = new TextField();
        messageField.setMinRows(3);
        messageField.setGrowByContent(false);
        panel.addComponent(messageField);
        
        sendButton = new ActionButton(strings.getString("txt_send"));
        sendButton.getStyle().setBorder(RoundedBorder.DEFAULT);
        // Presses reach handleEvent() with sendButton as the event source.
        sendButton.addListener(this);
        sendButton.setAlignment(Label.CENTER);
        
        ContainerPanel buttonPanel = new ContainerPanel(
                new BoxLayout(BoxLayout.Y_AXIS));
        buttonPanel.getStyle().setPadding(5, 10, 0, 0);
        buttonPanel.addComponent(sendButton);
        
        panel.addComponent(buttonPanel);
        
        // The back command is routed through handleEvent() as well, which calls
        // navigator.goBack().
        panel.addCommand(Commands.backCommand);
        panel.setCommandListener(this);
    }

    /**
     * The panel is shown before the fields are filled. The name is first and last name joined by a
     * space, so data stored by a first send (full name as first name, last name "") comes back
     * with a trailing space: "Ann Lee" becomes "Ann Lee ". With no stored data the fields keep
     * whatever text they already hold.
     */
    public final void show() {
        panel.show();
        
        if(contactInfo != null) {
            nameField.setText(contactInfo.getFirstName()
                    + " " + contactInfo.getLastName());
            emailField.setText(contactInfo.getEmail());
            phoneField.setText(contactInfo.getPhoneNumber());
        }
    }

    /**
     * Handles both the back command and the send button. Any other source is ignored.
     */
    public final void handleEvent(CommandEvent evt) {
        if(evt.getSource() == Commands.backCommand) {
            navigator.goBack();
        } else if(evt.getSource() == sendButton) {
            
            // The four checks do not stop at the first failure, so every empty field is marked at
            // once. For example, with email and message empty, both of those labels turn red and
            // the incomplete dialog is shown.
            boolean ready = true;
            // A label marked red by an earlier press gets its own colour back first.
            emailLabel.getStyle().setFgColor(labelColour);
            nameLabel.getStyle().setFgColor(labelColour);
            phoneLabel.getStyle().setFgColor(labelColour);
            messageLabel.getStyle().setFgColor(labelColour);

            // Only a length of zero counts as missing, so a field holding just spaces passes.
            if(emailField.getText().length() == 0) {
                emailLabel.getStyle().setFgColor(0xff0000);
                ready = false;
            }
            if(nameField.getText().length() == 0) {
                nameLabel.getStyle().setFgColor(0xff0000);
                ready = false;
            }
            if(phoneField.getText().length() == 0) {
                phoneLabel.getStyle().setFgColor(0xff0000);
                ready = false;
            }
            if(messageField.getText().length() == 0) {
                messageLabel.getStyle().setFgColor(0xff0000);
                ready = false;
            }
            
            if(ready) {
                
                // Existing user data is left unchanged, so edits to the fields are sent but never
                // stored.
                if(contactInfo == null) {
                    // Store the details for later use
                    contactInfo = new SearchCriteria();
                    contactInfo.setFirstName(nameField.getText());
                    // The whole name text goes into the first name, which is why show() later
                    // appends a space.
                    contactInfo.setLastName("");
                    contactInfo.setPhoneNumber( phoneField.getText() );
                    contactInfo.setEmail(emailField.getText());
                    
                    // Registered with the app and then written out at once, so the details survive
                    // a restart.
                    app.setUserData(contactInfo);
                    // Force a storing of names etc
                    ApplicationCore.persistUserData(app);
                }
                
                // The task reads the field texts when it runs, not at this point, and it reports
                // back to this view.
                app.getTaskQueue().enqueue(
                    new SendRequestTask(this));

                // Shown after enqueuing. It stays up until onSuccess() or onFailure() dismisses
                // it.
                requestDialog.show();
            } else {
                ConfirmDialog.showDialog(strings.getString("dialog_not_complete_title"),
                        strings.getString("dialog_not_complete_message"), AlertDialog.TYPE_ERROR,
                        strings.getString("alert_dialog_ok"), null, 0);

            }
        }
    }
    
    /**
     * The failure message is not shown. The user sees the generic error text and is returned to
     * the previous view.
     */
    public final void onFailure(String message) {
        requestDialog.dismiss();
        ConfirmDialog.showDialog(strings.getString("dialog_request_buy_title"),
                strings.getString("txt_error"), AlertDialog.TYPE_INFO,
                strings.getString("alert_dialog_ok"), null, 0 );
        
        navigator.goBack();
    }
    
    /**
     * The result is not used. Only the fact of success is reported before going back.
     */
    public final void onSuccess(Request request, Object result) {
        requestDialog.dismiss();
        ConfirmDialog.showDialog(strings.getString("dialog_request_buy_done_title"),
                strings.getString("dialog_request_buy_done_message"), AlertDialog.TYPE_INFO,
                strings.getString("alert_dialog_ok"), null, 0 );
        
        navigator.goBack();
    }

    /**
     * Package-level accessors that let SendRequestTask read the entered texts without the fields
     * being public.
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
