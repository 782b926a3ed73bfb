package unnamed;

public final class SearchStartView extends AbstractView implements CommandListener, InputChangeListener {

	private Form form;

	private TextField searchField;

	private ActionButton aroundMeLink, categoryLink, recentLink, popularLink, searchButton;

	private boolean clearOnFirstChange = true;

	public SearchStartView() {
		this.form = new Form(strings.getText("title_search"));
		this.form.a(new BoxLayout(2));

		searchField = FieldFactory.createSearchField();
		TableLayout tl = new TableLayout(1, 2);
		ContainerPanel searchPanel = new ContainerPanel(tl);
		form.d(searchPanel);
		TableConstraint tc = TableLayout.createConstraint();
		tc.c(80);
		searchPanel.a(tc, searchField);
		searchButton = new ActionButton(strings.getImage("search_icon"));
		searchButton.p().a(RoundedBorder.DEFAULT);
		searchButton.d(3);
		searchButton.a(this);
		searchPanel.d(searchButton);
		aroundMeLink = new ActionButton(strings.getText("txt_around_me"), strings
				.getImage("around_me"));
		aroundMeLink.a(this);
		aroundMeLink.n(10);
		aroundMeLink.p().a(RoundedBorder.DEFAULT);
		this.form.d(aroundMeLink);
		categoryLink = new ActionButton(
				strings.getText("txt_by_category"), strings
						.getImage("by_category"));
		categoryLink.a(this);
		categoryLink.n(10);
		categoryLink.p().a(RoundedBorder.DEFAULT);
		this.form.d(categoryLink);
		recentLink = new ActionButton(strings.getText("txt_recent_searches"),
				strings
						.getImage("recent"));
		recentLink.a(this);
		recentLink.n(10);
		recentLink.p().a(RoundedBorder.DEFAULT);
		this.form.d(recentLink);
		popularLink = new ActionButton(strings.getText("title_popular_search"),
				strings
						.getImage("popular"));
		popularLink.p().a(RoundedBorder.DEFAULT);
		popularLink.a(this);
		popularLink.n(10);
		this.form.d(popularLink);
		this.form.e(Commands.exitCommand);
		this.form.e(Commands.aboutCommand);
		this.form.e(Commands.manageAdsCommand);
		this.form.e(Commands.selectMarketCommand);
		this.form.a(Commands.createAdCommand, 0);
		this.form.a(this);
	}

	public final void show() {
		this.form.a_();
		Log.a("SearchStartView.show() current market: "
				+ app.getCurrentMarket());
		if (!app.hasMarket()) {
			commands.push(new MarketSelectScreen());
		}
	}

	public final void handleCommand(CommandEvent ev) {
		if (ev.a() == Commands.exitCommand) {
			if (ConfirmDialog.showDialog(strings
					.getText("dialog_exit_app_title"), strings
					.getText("dialog_exit_app_message"),
					2, strings
							.getText("alert_dialog_yes"), strings
							.getText("alert_dialog_no"), 0L)) {
				this.app.shutdown();
			}
		} else if (ev.a() == Commands.createAdCommand) {
			commands.push(new CreateAdView());
		} else if (ev.a() == Commands.watchlistCommand) {
			commands.push(new WatchlistView());
		} else if (ev.a() == Commands.manageAdsCommand) {
			commands.push(new ManageAdsScreen());
		} else if (ev.a() == Commands.myAdsCommand) {

		} else if (ev.a() == searchButton) {
			Log.a("FREETEXT");
			SavedSearch search = SavedSearch.createSimple(searchField.h(),
					"date", "desc");
			Runnable onSuccess = new SearchResultsNavigator(this);
			WaitDialog waitDialog = new WaitDialog(strings
					.getText("dialog_seaching_title"), strings
					.getText("dialog_searching_message"), onSuccess, null);
			this.app.getHttpClient().execute(new SearchRunner(this, search, waitDialog));
			waitDialog.a_();
		} else if (ev.a() == aroundMeLink) {
			commands.push(new PositionSearchScreen());
		} else if (ev.a() == categoryLink) {
			this.app.setSelectedCategory((Category) this.app.getRootCategory());
			commands.push(new SearchScreen_Category());
		} else if (ev.a() == recentLink) {
			commands.push(new SearchScreen_Recent());
		}

		else if (ev.a() == popularLink) {
			commands.push(new SearchScreen());
		}

		else if (ev.a() == Commands.aboutCommand) {
			commands.push(new AboutView());
		} else if (ev.a() == Commands.selectMarketCommand) {
			commands.push(new MarketSelectScreen());

		}

	}

	public final void onSearchInputChanged(int inputId, int lengthInput) {
		// The first change clears the text the field started with.
		if (clearOnFirstChange) {
			clearOnFirstChange = false;
			searchField.c("");
		}
	}

}
