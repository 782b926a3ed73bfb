/*
 * Edits one watch. The constructor fills the text fields and a currency choice from it. The save
 * command writes them all back and enqueues SaveWatchlistTask for a watch whose id is "-1". The
 * watch must be non-null, since most fields read it without a check. Back only returns to the
 * previous view.
 */
package unnamed;

public final class WatchEditView extends AbstractView implements CommandListener {

	private Form form;

	private TextField keywordField;

	private TextField priceFromField;

	private TextField priceToField;

	private ChoiceBox currencyBox;

	private TextField durationField;

	private ListModel currencyItems;

	/**
	 * Set in the constructor only; save reads the currency from the model's selected index rather
	 * than from this field.
	 */
	private Currency selectedCurrency;
	
	private Watch watch;

	public WatchEditView(Watch watch) {
		this.watch = watch;

		this.form = new Form(strings.getString("txt_watchlist"));
		form.setLayout(new BoxLayout(BoxLayout.Y_AXIS));

		keywordField = new TextField();
		keywordField.setHint("Watch");
		keywordField.setMinRows(1);
		keywordField.setGrowByContent(false);
		keywordField.setText(watch.getKeyword());
		form.addComponent(keywordField);

		ContainerPanel pricePanel = new ContainerPanel(new BorderLayout());

		priceFromField = new TextField();
		priceFromField.setHint("Price from");
		priceFromField.setMinRows(1);
		priceFromField.setGrowByContent(false);
		// Prices stay text: up to five characters each, passed to the watch on save without
		// parsing.
		priceFromField.setMaxSize(5);
		priceFromField.setText(watch.getPriceFrom());
		pricePanel.addComponent("Center", priceFromField);

		currencyItems = new ListModel();
		for (int i = 0; i < app.getCurrencyList().getCount(); i++) {
			Currency currency = app.getCurrencyList().getItem(i);
			currencyItems.addItem(currency);
			// Preselects the currency equal to the watch's one; with no match the first currency
			// is used.
			if (watch != null && watch.getCurrency() != null) {
				if (watch.getCurrency().equals(currency)) {
					selectedCurrency = currency;
					currencyItems.setSelectedIndex(i);
				}
			}
		}
		if (selectedCurrency == null) {
			selectedCurrency = (Currency) currencyItems.getItem(0);
		}
		currencyBox = new ChoiceBox(currencyItems);
		currencyBox.setPreferredWidth(70);
		currencyBox.setRenderer(new ValueLabel());
		currencyBox.addListener(this);
		pricePanel.addComponent("East", currencyBox);
		form.addComponent(pricePanel);

		priceToField = new TextField();
		priceToField.setHint("Price to");
		priceToField.setMinRows(1);
		priceToField.setGrowByContent(false);
		priceToField.setText(watch.getPriceTo());
		priceToField.setMaxSize(5);
		form.addComponent(priceToField);

		durationField = new TextField();
		durationField.setHint("Duration (days)");
		durationField.setMinRows(1);
		durationField.setGrowByContent(false);
		// A duration of zero or less leaves the field empty, which save turns back into 0, so such
		// a watch saves as 0.
		if (watch.getDuration() > 0) {
			durationField.setText(String.valueOf(watch.getDuration()));
		}
		// At most two digits, so a saved duration runs from 0 to 99.
		durationField.setMaxSize(2);
		// Digits only, since saving parses the text as a number.
		durationField.setConstraint(javax.microedition.lcdui.TextField.NUMERIC);
		form.addComponent(durationField);

		form.addCommand(Commands.backCommand);
		form.addCommand(Commands.saveWatchCommand);
		form.setCommandListener(this);
	}

	public final void show() {
		form.show();
	}

	public final void handleEvent(final CommandEvent c) {
		if (c.getSource() == Commands.backCommand) {
			navigator.goBack();
		} else if (c.getSource() == Commands.saveWatchCommand) {
			watch.setKeyword(keywordField.getText());
			watch.setPriceFrom(priceFromField.getText());
			watch.setPriceTo(priceToField.getText());
			// Maps the selected index back into the app's currency list, which works because
			// currencyItems was built from that list in the same order.
			watch.setCurrency(app.getCurrencyList().getItem(
					currencyItems.getSelectedIndex()).getCode());
			// an empty duration field stands for no duration
			String duration = durationField.getText();
			// Example: "14" saves as 14L.
			watch.setDuration(duration.length() > 0 ? Long.parseLong(duration) : 0L);

			// Only a watch with the "-1" id is enqueued for saving; with any other id the edits
			// stay on the watch object.
			if ("-1".equals(watch.getId())) {
				app.getTaskQueue().enqueue(new SaveWatchlistTask(this));
			}
		}
	}

	/**
	 * Lets SaveWatchlistTask read the edited watch.
	 */
	static Watch getWatch(WatchEditView view) {
		return view.watch;
	}

}
