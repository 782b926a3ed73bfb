/*
 * Builds the form for writing a new ad, or for editing the ad passed in, and reacts to its
 * controls. The constructor fills the fields from that ad when one is given. show and enter then
 * sync the chosen category and, for new ads, the picture list from shared app state. On continue,
 * validateInput checks the input and newAd is built from it. The ad is then uploaded through
 * uploadAd at once or, when there is no user data, after a login view that runs SubmitAdTask.
 * uploadAd enqueues an upload or update task with a wait dialog whose two callbacks set
 * uploadSucceeded, which picks the result dialog shown afterwards.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * View for creating new advertisement. 
 */
public final class CreateAdView extends AbstractView implements CommandListener {

	private Form form;

	private ChoiceBox typeBox;

	private ListModel typeItems;

	private ActionButton categoryButton;

	private TextField titleField;

	private TextField priceField;

	private ChoiceBox currencyBox;

	private CheckBox negotiableBox;

	private ListModel currencyItems;

	private ChoiceBox conditionBox;

	private ListModel conditionItems;

	private TextField descriptionField;

	private ChoiceBox placeBox;

	private ListModel placeItems;

	private TextField postcodeField;

	/**
	 * Null until a non-root category is taken from the app's category stack or from the edited ad;
	 * validateInput rejects the form while it is still null.
	 */
	private Category selectedCategory;
	// Set by the category button: only then does enter() take the picked category for an edited ad.
	private boolean categoryPicked;

	/**
	 * The ad being edited, or null when creating; this null check picks between the add-picture
	 * and edit-pictures controls and between the two Ad constructors on continue.
	 */
	private Ad ad;

	/**
	 * Rebuilt on each valid continue and kept on the view so SubmitAdTask can read it through
	 * getNewAd once login finishes.
	 */
	private Ad newAd;

	/**
	 * Counts add-picture presses; taken modulo 3 it names the camera slot, so presses 0, 1, 2, 3
	 * open slots 0, 1, 2 and then 0 again.
	 */
	private int addPictureCount = 0;

	/**
	 * The three selected values start at the edited ad's matching entry or at the first list
	 * entry, and the choice-box events keep them current.
	 */
	private Place selectedPlace;

	private Currency selectedCurrency;

	private Condition selectedCondition;

	private ActionButton continueButton;

	private ActionButton addPictureButton;

	private ActionButton editPicturesButton;

	private ListModel pictureItems;

	private ListView pictureList;

	private Label categoryLabel;

	private Label titleLabel;

	private Label priceLabel;

	private Label descriptionLabel;

	/**
	 * Written only through setUploadSucceeded by the wait dialog's callbacks; uploadAd reads it to
	 * choose between the done and failed dialogs.
	 */
	private boolean uploadSucceeded = false;
	
	/**
	 * Creates a new CreateAdView for creating a new advertisement.
	 */
	public CreateAdView() {
		this(null);
	}

	/**
	 * Creates a new CreateAdView for editing an existing advertisement.
	 * 
	 * @param ad the ad to edit
	 */
	public CreateAdView(Ad ad) {
		this.ad = ad;
		// Empties all three shared picture data and cache slots before building the form, so show
		// and continue start with no pictures from earlier use.
		for (int i = 0; i < 3; i++) {
			app.setPictureData(null, i);
			app.setPictureCache(null, i);
		}

		form = new Form(strings.getString("title_create_ad"));
		form.setLayout(new BoxLayout(BoxLayout.Y_AXIS));

		Item label = new Label(strings.getString("txt_ad_details"));
		Font boldFont = Font.createFont(0, 1, 0);
		Font plainFont = Font.createFont(0, 0, 0);
		label.getStyle().setFont(boldFont);
		form.addComponent(label);

		// Three columns: a label takes one cell and its control spans the other two, the price row
		// holds label, field and currency box, and the negotiable box spans all three.
		ContainerPanel detailsPanel = new ContainerPanel(new TableLayout(6, 3));

		GridCell cc = TableLayout.newConstraints();
		cc.setColSpan(2);
		typeItems = new ListModel();
		typeItems.addItem(strings.getString("txt_ad_type_sell"));
		typeItems.addItem(strings.getString("txt_ad_type_buy"));
		typeBox = new ChoiceBox(typeItems);
		typeBox.setRenderer(new ValueLabel());
		typeBox.addListener(this);
		typeBox.setFocusable(false);

		cc = TableLayout.newConstraints();
		cc.setColSpan(2);
		categoryLabel = new Label(strings.getString("txt_category"));
		detailsPanel.addComponent(categoryLabel);
		categoryButton = new ActionButton(strings
				.getString("txt_select_category"));
		categoryButton.getStyle().setBorder(RoundedBorder.DEFAULT);
		categoryButton.addListener(this);
		categoryButton.getStyle().setFont(plainFont);
		categoryButton.getPressedStyle().setFont(plainFont);
		categoryButton.getSelectedStyle().setFont(plainFont);
		detailsPanel.addComponent(cc, categoryButton);

		cc = TableLayout.newConstraints();
		cc.setColSpan(2);
		titleField = new TextField();
		titleField.setMinRows(1);
		titleField.setGrowByContent(false);
		if (ad != null) {
			titleField.setText(ad.getTitle());
		}
		titleField.setMaxSize(1048576);
		titleLabel = new Label(strings.getString("txt_title"));
		detailsPanel.addComponent(titleLabel);
		detailsPanel.addComponent(cc, titleField);

		priceField = new TextField();
		priceField.setMinRows(1);
		priceField.setGrowByContent(false);
		priceField.setMaxSize(5);
		if (ad != null) {
			// The price is cast to int for display, so a stored 12.5 appears as 12 and is saved as
			// 12 unless edited.
			priceField.setText(Integer.toString((int) ad.getPrice()));
		}

		cc = TableLayout.newConstraints();
		cc.setWidth(33);
		priceLabel = new Label(strings.getString("txt_price"));
		detailsPanel.addComponent(priceLabel);
		detailsPanel.addComponent(cc, priceField);

		currencyItems = new ListModel();
		// Adds every currency; when editing, the one equal to the ad's currency is remembered and
		// preselected, and with no match or for a new ad the first currency is used.
		for (int i = 0; i < app.getCurrencyList().getCount(); i++) {
			Currency currency = app.getCurrencyList().getItem(i);
			currencyItems.addItem(currency);
			if (ad != null && ad.getCurrency() != null) {
				if (ad.getCurrency().equals(currency)) {
					selectedCurrency = currency;
					currencyItems.setSelectedIndex(i);
				}
			}
		}
		if (selectedCurrency == null) {
			selectedCurrency = (Currency) currencyItems.getItem(0);
		}
		currencyBox = new ChoiceBox(currencyItems);
		currencyBox.setRenderer(new ValueLabel());
		currencyBox.addListener(this);
		detailsPanel.addComponent(currencyBox);

		cc = TableLayout.newConstraints();
		cc.setColSpan(3);
		negotiableBox = new CheckBox(strings.getString("txt_price_negotiable"));
		if (ad != null) {
			negotiableBox.setChecked(ad.isNegotiable());
		}
		detailsPanel.addComponent(cc, negotiableBox);

		Label conditionLabel = new Label(strings.getString("txt_condition"));
		detailsPanel.addComponent(conditionLabel);
		cc = TableLayout.newConstraints();
		cc.setColSpan(2);
		conditionItems = new ListModel();
		for (int i = 0; i < app.getConditionList().getSize(); i++) {
			Condition condition = app.getConditionList().getItem(i);
			conditionItems.addItem(condition);
			if (ad != null && ad.getCondition() != null) {
				if (ad.getCondition().equals(condition)) {
					selectedCondition = condition;
					conditionItems.setSelectedIndex(i);
				}
			}
		}
		// Same fallback as for currencies: the first condition when none matched the ad.
		if (selectedCondition == null) {
			selectedCondition = (Condition) conditionItems.getItem(0);
		}
		conditionBox = new ChoiceBox(conditionItems);
		conditionBox.setRenderer(new ValueLabel());
		conditionBox.addListener(this);
		detailsPanel.addComponent(cc, conditionBox);

		form.addComponent(detailsPanel);

		descriptionField = new TextField();
		descriptionField.setMinRows(3);
		if (ad != null) {
			descriptionField.setText(ad.getText());
		}
		descriptionLabel = new Label(strings.getString("txt_free_text"));
		form.addComponent(descriptionLabel);
		form.addComponent(descriptionField);

		Label pictureLabel = new Label(strings.getString("txt_picture"));
		pictureLabel.getStyle().setFont(boldFont);
		form.addComponent(pictureLabel);

		// New ads collect camera pictures into the shared slots shown in pictureList; edited ads
		// manage pictures in EditPicturesView, so pictureItems and addPictureButton stay null then
		// and are only touched when ad is null.
		if (ad == null) {
			addPictureButton = new ActionButton(
					strings.getString("txt_add_picture"));
			addPictureButton.getStyle()
					.setBorder(RoundedBorder.DEFAULT);
			addPictureButton.getStyle().setFont(plainFont);
			addPictureButton.getPressedStyle().setFont(plainFont);
			addPictureButton.getSelectedStyle().setFont(plainFont);
			addPictureButton.addListener(this);
			form.addComponent(addPictureButton);

			pictureItems = new ListModel();
			pictureList = new ListView(pictureItems);
			pictureList.setCircular(false);
			pictureList.setOrientation(1);
			pictureList.setRenderer(new ImageCell());
			pictureList.setMultiSelect(true);
			pictureList.addListener(this);
			form.addComponent(pictureList);
		} else {
			editPicturesButton = new ActionButton(strings
					.getString("txt_edit_pictures"));
			editPicturesButton.getStyle().setBorder(
					RoundedBorder.DEFAULT);
			editPicturesButton.getStyle().setFont(plainFont);
			editPicturesButton.getPressedStyle().setFont(plainFont);
			editPicturesButton.getSelectedStyle().setFont(plainFont);
			editPicturesButton.addListener(this);
			form.addComponent(editPicturesButton);
		}

		Label locationLabel = new Label(strings.getString("txt_location"));
		locationLabel.getStyle().setFont(boldFont);
		form.addComponent(locationLabel);

		ContainerPanel locationPanel = new ContainerPanel(new GridLayout(2, 2));
		placeItems = new ListModel();
		for (int i = 0; i < app.getPlacesList().getCount(); i++) {
			Place place = app.getPlacesList().getPlace(i);
			placeItems.addItem(place);
			if (ad != null && ad.getPlace() != null) {
				if (ad.getPlace().equals(place)) {
					selectedPlace = place;
					placeItems.setSelectedIndex(i);
				}
			}
		}
		if (selectedPlace == null) {
			selectedPlace = app.getPlacesList().getPlace(0);
		}
		placeBox = new ChoiceBox(placeItems);
		placeBox.setRenderer(new ValueLabel());
		placeBox.addListener(this);
		locationPanel.addComponent(new Label(strings.getString("txt_place")));
		locationPanel.addComponent(placeBox);

		postcodeField = new TextField();
		postcodeField.setMinRows(1);
		postcodeField.setGrowByContent(false);
		// The postcode comes from the edited ad if it has one, otherwise from the stored user
		// data, otherwise the field stays empty.
		if (ad != null && ad.getZipCode() != null) {
			postcodeField.setText(ad.getZipCode());
		} else if (app.getUserData() != null) {
			postcodeField.setText(app.getUserData().getPostcode());
		}
		locationPanel.addComponent(new Label(strings.getString("txt_postcode")));
		locationPanel.addComponent(postcodeField);
		form.addComponent(locationPanel);

		continueButton = new ActionButton(strings.getString("txt_continue"));
		continueButton.getStyle().setBorder(RoundedBorder.DEFAULT);
		continueButton.getStyle().setPadding(16, 16, 4, 2);
		continueButton.getPressedStyle().setPadding(16, 16, 4, 2);
		continueButton.getSelectedStyle().setPadding(16, 16, 4, 2);
		continueButton.getStyle().setMargin(20, 10, 2, 2);
		continueButton.getPressedStyle().setMargin(20, 10, 2, 2);
		continueButton.getSelectedStyle().setMargin(20, 10, 2, 2);
		continueButton.addListener(this);
		form.addComponent(continueButton);

		form.addCommand(Commands.backCommand);
		form.setCommandListener(this);
	}

	/**
	 * Called by ViewNavigator.navigateTo when the view is first shown. For a new ad, a non-root
	 * category on the app stack becomes the preselected category and the picture list is rebuilt
	 * from the non-null cache slots; when editing, the category always comes from the ad.
	 */
	public final void show() {
		form.show();
		if (ad == null) {
			if (app.peekCategory() != null
					&& !app.peekCategory().isRoot()) {
				this.selectedCategory = app.peekCategory();
				categoryButton.setText(selectedCategory.getName());
			}

			pictureItems.clear();
			if (app.getPictureCache() != null) {
				for (int i = 0; i < app.getPictureCache().length; i++) {
					if (app.getPictureCache()[i] != null) {
						pictureItems.addItem(app.getPictureCache()[i]);
					}
				}
			} else {
				// With no picture cache the method stops before revalidate; the category text was
				// already set above.
				return;
			}
			form.revalidate();
		} else {
			// The edited ad must carry a category here, since its name is read without a check.
			selectedCategory = ad.getCategory();
			categoryButton.setText(selectedCategory.getName());
		}
	}

	/**
	 * Runs when returning here from another view, such as category search or the camera. Unlike
	 * show, a non-root app category replaces an edited ad's one too, once the category button was used.
	 */
	public final void enter() {
		form.show();

		// Example: while editing, pressing the category button sets categoryPicked, so the
		// category chosen in SearchView replaces the ad's one on return; coming back from
		// EditPicturesView without that press keeps the ad's category.
		if ((ad == null || categoryPicked) && app.peekCategory() != null
				&& !app.peekCategory().isRoot()) {
			this.selectedCategory = app.peekCategory();
			categoryButton.setText(this.selectedCategory.getName());
		}

		if (ad == null) {
			// Rebuilt from scratch on each return, so a picture retaken into an occupied slot
			// replaces the old entry instead of being listed twice.
			pictureItems.clear();
			if (app.getPictureCache() != null) {
				for (int i = 0; i < app.getPictureCache().length; i++) {
					if (app.getPictureCache()[i] != null) {
						pictureItems.addItem(app.getPictureCache()[i]);
					}
				}
			} else {
				return;
			}
			form.revalidate();
		}
	}

	public final void handleEvent(CommandEvent c) {
		if (c.getSource() == Commands.backCommand) {
			navigator.goBack();
		} else if (c.getSource() == Commands.selectCommand) {

		} else if (c.getSource() == continueButton) {
			// Fields are read only after validation, so the Float.parseFloat below gets a price
			// text that already parsed once.
			if (validateInput()) {
				String categoryId = selectedCategory.getId();
				String title = titleField.getText();
				float price = Float.parseFloat(priceField.getText());
				boolean negotiable = negotiableBox.isSelected();
				String currencyId = selectedCurrency.getCode();
				String conditionId = selectedCondition.getId();
				String description = descriptionField.getText();
				String placeId = selectedPlace.getKey();
				String postcode = postcodeField.getText();
				// A non-empty postcode is also stored as the user's postcode.
				if (postcode.length() > 0 && app.getUserData() != null) {
					app.getUserData().setPostcode(postcode);
				}
				if (ad == null) {
					// New ads carry the shared picture data; edited ads use the constructor with
					// the ad id and no pictures, since their pictures go through EditPicturesView.
					byte[][] pictures = app.getPictureData();
					// at log level 1 a bundled test picture is used when none was taken
					if (Log.getLevel() == 1
							&& pictures == null) {
						pictures = new byte[1][];
						InputStream in = strings
								.openStream("test_image_raw");
						byte[] data;
						try {
							// Sizes the buffer from in.available() and fills it with a single read
							// call.
							data = new byte[in.available()];
							pictures[0] = data;
							in.read(data);
							in.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					newAd = new Ad(title, price, negotiable, currencyId,
							categoryId, placeId, conditionId, postcode,
							description, pictures, (byte) 0);
				} else {
					newAd = new Ad(ad.getId(), title, price, negotiable,
							currencyId, categoryId, placeId, conditionId,
							postcode, description, (byte) 0);
				}
				// Without user data the ad waits for login: the login view gets SubmitAdTask and
				// NoOpTask, and SubmitAdTask later uploads newAd and steps back twice.
				if (!app.hasUserData()) {
					navigator
							.navigateTo(new UserLoginView(new SubmitAdTask(this),
									new NoOpTask(this), strings.getString("title_create_ad")));
				} else {
					// With user data the upload starts at once and the view returns to the
					// previous one afterwards.
					uploadAd(newAd);
					navigator.goBack();
				}
			} else {
				// validateInput has already recoloured the labels of the failing inputs before
				// this dialog appears.
				ConfirmDialog.showDialog(strings
						.getString("dialog_not_complete_title"), strings
						.getString("dialog_not_complete_message"), AlertDialog.TYPE_ERROR,
						strings.getString("alert_dialog_ok"), null, 0);
			}
		} else if (c.getSource() == typeBox) {

		} else if (c.getSource() == placeBox) {

			// Each choice-box event copies the model's selected entry into the matching selected
			// field, which continue reads later.
			selectedPlace = (Place) placeItems.getItem(placeItems
					.getSelectedIndex());

			Log.log("CreateAdView.actionPerformed() selected place: "
					+ selectedPlace.getTitle());
		} else if (c.getSource() == currencyBox) {

			selectedCurrency = (Currency) currencyItems.getItem(currencyItems
					.getSelectedIndex());

			Log.log("CreateAdView.actionPerformed() selected currency: "
					+ selectedCurrency.getTitle());
		} else if (c.getSource() == conditionBox) {

			selectedCondition = (Condition) conditionItems
					.getItem(conditionItems.getSelectedIndex());

			Log.log("CreateAdView.actionPerformed() selected condition: "
					+ selectedCondition.getName());
		} else if (c.getSource() == addPictureButton) {
			navigator.navigateTo(new CameraView(addPictureCount++ % 3));
		} else if (c.getSource() == categoryButton) {
			// Pushes the app's category list before opening the search view; show and enter later
			// take a category from that stack only when it is not the root.
			categoryPicked = true;

			app.pushCategory(app.getCategoryList());
			navigator.navigateTo(new SearchView(1));
			Log.log("CreateAdView.actionPerformed() SELECT_CAT done");
		} else if (c.getSource() == editPicturesButton) {
			navigator.navigateTo(new EditPicturesView(ad));
		}
	}

	/**
	 * Checks all four required inputs without stopping at the first failure, so every failing
	 * label is recoloured in one pass. Category must be set, title and description non-empty, and
	 * the price must parse as a float: "12.5" passes, while "" or "12a" marks the price label.
	 */
	private boolean validateInput() {
		boolean result = true;
		if (selectedCategory == null) {
			result = false;
			categoryLabel.getStyle().setFgColor(0xff0000);
		}
		if (titleField.getText().length() == 0) {
			result = false;
			titleLabel.getStyle().setFgColor(0xff0000);
		}
		if (priceField.getText().length() == 0) {
			result = false;
			priceLabel.getStyle().setFgColor(0xff0000);
		} else {
			try {
				Float.parseFloat(priceField.getText());
			} catch (NumberFormatException e) {
				result = false;
				priceLabel.getStyle().setFgColor(0xff0000);
			}
		}
		if (descriptionField.getText().length() == 0) {
			result = false;
			descriptionLabel.getStyle().setFgColor(0xff0000);
		}
		return result;
	}

	/**
	 * The "-1" id check sends the ad to UploadAdTask and any other id to UpdateAdTask; both get
	 * the wait dialog, whose success and failure callbacks set uploadSucceeded, and that flag
	 * picks the done or failed dialog afterwards.
	 */
	private void uploadAd(Ad ad) {
		WaitDialog waitDialog = new WaitDialog(strings
				.getString("dialog_upload_ad_title"), strings
				.getString("dialog_upload_ad_message"),
				new MarkUploadSucceededTask(this), new MarkUploadFailedTask(
						this));

		Log.log("ad:"+ad);

		if (ad.getId() == "-1") {
			app.getTaskQueue().enqueue(new UploadAdTask(this, ad, waitDialog));
			waitDialog.show();
		} else {
			app.getTaskQueue().enqueue(new UpdateAdTask(this, ad, waitDialog));
			waitDialog.show();
		}
		if (uploadSucceeded) {
			ConfirmDialog.showDialog(strings
					.getString("dialog_upload_done_title"), strings
					.getString("dialog_upload_done_message"), AlertDialog.TYPE_INFO,
					strings.getString("alert_dialog_ok"), null, 0);
			// On success, an edited ad gets the sent values copied into the object this view was
			// given, so holders of that object see them; its id and pictures are not copied.
			if (this.ad != null) {
				this.ad.setTitle(ad.getTitle());
				this.ad.setText(ad.getText());
				this.ad.setPrice(ad.getPrice());
				this.ad.setNegotiable(ad.isNegotiable());
				this.ad.setCurrencyId(ad.getCurrencyId());
				this.ad.setCategoryId(ad.getCategoryId());
				this.ad.setLocationId(ad.getLocationId());
				this.ad.setConditionId(ad.getConditionId());
				this.ad.setZipCode(ad.getZipCode());
				this.ad.setType(ad.getType());
			}
		} else {
			ConfirmDialog.showDialog(strings
					.getString("dialog_upload_failed_title"), strings
					.getString("dialog_upload_failed_message"),
					AlertDialog.TYPE_INFO, strings.getString("alert_dialog_ok"),
					null, 0);
		}
	}

	/**
	 * Lets SubmitAdTask read the ad built by the last valid continue; null before any.
	 */
	static Ad getNewAd(CreateAdView view) {
		return view.newAd;
	}

	static void submitAd(CreateAdView view, SearchCriteria userData, Ad ad) {
		view.uploadAd(ad);
	}

	/**
	 * Called by MarkUploadSucceededTask and MarkUploadFailedTask as the wait dialog's outcome
	 * callbacks.
	 */
	static void setUploadSucceeded(CreateAdView view, boolean succeeded) {
		view.uploadSucceeded = succeeded;
	}
}
