/*
 * The app's start screen: a free-text search row plus buttons for location, category, recent and
 * popular searches, and menu commands for creating ads, managing ads, choosing a market, about and
 * exit. One handleEvent method is the listener for every button and command. It compares the event
 * source by identity and either navigates to another view or, for the search button, queues a
 * background search. When shown without a market chosen, it first sends the user to market
 * selection.
 */
package unnamed;

public final class SearchStartView extends AbstractView implements CommandListener, DataListener {

	private Form form;

	private TextField searchField;

	/**
	 * All five buttons register this view as listener; handleEvent tells them apart by reference.
	 */
	private ActionButton aroundMeLink, categoryLink, recentLink, popularLink, searchButton;

	/**
	 * Set once: dataChanged clears the field on the first call only and then flips this to false.
	 */
	private boolean clearOnFirstChange = true;

	public SearchStartView() {
		this.form = new Form(strings.getString("title_search"));
		this.form.setLayout(new BoxLayout(BoxLayout.Y_AXIS));

		searchField = TextField.create();
		// A one-row, two-column table, with the text field in the first cell and the search icon
		// button in the second.
		ContainerPanel searchPanel = new ContainerPanel(new TableLayout(1, 2));
		form.addComponent(searchPanel);
		GridCell cc = TableLayout.newConstraints();
		// The field's cell gets a width of 80; the button's cell takes default constraints.
		cc.setWidth(80);
		searchPanel.addComponent(cc, searchField);
		searchButton = new ActionButton(strings.getImage("search_icon"));
		searchButton.getStyle().setBorder(RoundedBorder.DEFAULT);
		searchButton.setAlignment(Label.RIGHT);
		searchButton.addListener(this);
		searchPanel.addComponent(searchButton);
		aroundMeLink = new ActionButton(strings.getString("txt_around_me"), strings
				.getImage("around_me"));
		aroundMeLink.addListener(this);
		aroundMeLink.setGap(10);
		aroundMeLink.getStyle().setBorder(RoundedBorder.DEFAULT);
		this.form.addComponent(aroundMeLink);
		categoryLink = new ActionButton(
				strings.getString("txt_by_category"), strings
						.getImage("by_category"));
		categoryLink.addListener(this);
		categoryLink.setGap(10);
		categoryLink.getStyle().setBorder(RoundedBorder.DEFAULT);
		this.form.addComponent(categoryLink);
		recentLink = new ActionButton(strings.getString("txt_recent_searches"),
				strings
						.getImage("recent"));
		recentLink.addListener(this);
		recentLink.setGap(10);
		recentLink.getStyle().setBorder(RoundedBorder.DEFAULT);
		this.form.addComponent(recentLink);
		popularLink = new ActionButton(strings.getString("title_popular_search"),
				strings
						.getImage("popular"));
		popularLink.getStyle().setBorder(RoundedBorder.DEFAULT);
		popularLink.addListener(this);
		popularLink.setGap(10);
		this.form.addComponent(popularLink);
		this.form.addCommand(Commands.exitCommand);
		this.form.addCommand(Commands.aboutCommand);
		this.form.addCommand(Commands.manageAdsCommand);
		this.form.addCommand(Commands.marketCommand);
		// Index 0 places the create-ad command ahead of the commands added above.
		this.form.addCommand(Commands.createAdCommand, 0);
		this.form.setCommandListener(this);
	}

	/**
	 * Shows the form, then redirects to MarketSelectScreen when the app has no market. The form is
	 * still shown first, so it is the view behind the market screen.
	 */
	public final void show() {
		this.form.show();
		Log.log("SearchStartView.show() current market: "
				+ app.getMarket());
		if (!app.hasMarket()) {
			navigator.navigateTo(new MarketSelectScreen());
		}
	}

	public final void handleEvent(CommandEvent ev) {
		if (ev.getSource() == Commands.exitCommand) {
			// showDialog returns true only for the confirming button; a "no" leaves the app
			// running.
			if (ConfirmDialog.showDialog(strings
					.getString("dialog_exit_app_title"), strings
					.getString("dialog_exit_app_message"),
					AlertDialog.TYPE_CONFIRMATION, strings
							.getString("alert_dialog_yes"), strings
							.getString("alert_dialog_no"), 0L)) {
				this.app.shutdown();
			}
		} else if (ev.getSource() == Commands.createAdCommand) {
			navigator.navigateTo(new CreateAdView());
		} else if (ev.getSource() == Commands.watchlistCommand) {
			navigator.navigateTo(new WatchlistScreen());
		} else if (ev.getSource() == Commands.manageAdsCommand) {
			navigator.navigateTo(new ManageAdsScreen());
		} else if (ev.getSource() == Commands.myAdsCommand) {

		} else if (ev.getSource() == searchButton) {
			Log.log("FREETEXT");
			// The free text is sent as-is, empty or not, with "date" and "desc" as the other two
			// arguments.
			SavedSearch search = SavedSearch.createSimple(searchField.getText(),
					"date", "desc");
			// The dialog runs this after it dismisses itself in onSuccess, which moves to the
			// results list; no failure task is given, so a failure only closes the dialog.
			Runnable onSuccess = new SearchResultsNavigator(this);
			WaitDialog waitDialog = new WaitDialog(strings
					.getString("dialog_seaching_title"), strings
					.getString("dialog_searching_message"), onSuccess, null);
			// The task is queued before the dialog is shown, and the same dialog object is handed
			// to the network call as the one that receives the response.
			this.app.getTaskQueue().enqueue(new SearchRunner(this, search, waitDialog));
			waitDialog.show();
		} else if (ev.getSource() == aroundMeLink) {
			navigator.navigateTo(new PositionSearchScreen());
		} else if (ev.getSource() == categoryLink) {
			// The full category list is pushed onto the app's category stack before SearchView
			// opens, so that view starts at the top level.
			this.app.pushCategory(this.app.getCategoryList());
			navigator.navigateTo(new SearchView());
		} else if (ev.getSource() == recentLink) {
			navigator.navigateTo(new RecentSearchScreen());
		}

		else if (ev.getSource() == popularLink) {
			navigator.navigateTo(new SearchScreen());
		}

		else if (ev.getSource() == Commands.aboutCommand) {
			navigator.navigateTo(new AboutView());
		} else if (ev.getSource() == Commands.marketCommand) {
			navigator.navigateTo(new MarketSelectScreen());

		}

	}

	/**
	 * Ignores type and index: any first change empties the field, and later changes do nothing.
	 */
	public final void dataChanged(int type, int index) {
		// The first change clears the text the field started with.
		if (clearOnFirstChange) {
			clearOnFirstChange = false;
			searchField.setText("");
		}
	}

}
