package unnamed;

public final class WatchlistScreen extends AbstractView implements
		CommandListener {

	private Form form;

	private ListView adList;

	private ListModel adModel;

	private Watch[] ads;

	public WatchlistScreen() {

		ads = this.app.getWatches();

		this.form = new Form(strings
				.getString("txt_watchlist"));
		this.form.setLayout(new BorderLayout());

		Log.log(new StringBuffer().append("adItems:")
				.append(ads).toString());

		if (ads == null || ads.length <= 0) {
			this.form
					.addComponent("North", new Label(strings
							.getString("txt_no_search_results")));
		} else {
			this.adModel = new ListModel();
			this.adList = new ListView(adModel);

			adList.setRenderer((ViewBinder) new OfferItemPanel());

			adList.setSelectedIndex(0);
			this.form.addComponent("Center", adList);
			adList.addListener(this);
		}

		this.form.addCommand(Commands.backCommand);
		this.form.addCommand(Commands.deleteCommand);
		this.form.addCommand(Commands.addNewCommand);

		this.form.setCommandListener(this);

	}

	public final void show() {
		this.form.show();
		if (ads != null && ads.length > 0) {
			adModel.clear();

			for (int i = 0; i < ads.length; i++) {
				final Watch item = ads[i];
				if (item.getCurrency() == null) {
					final Currency c = this.app.getCurrencyList()
							.findCurrency(item.getCurrencyCode());
					if (c != null) {
						item.setCurrency(c);
					}
				}
				adModel.addItem(ads[i]);
			}
		}
	}

	public final void handleEvent(CommandEvent ev) {

		if (ev.getSource() == Commands.backCommand) {
			commands.goBack();
		} else if (ev.getSource() == adList) {
			Log.log(new StringBuffer()
					.append("selected ad: ")
					.append(this.app
							.getSelectedAd()).toString());
			commands.navigateTo(new WatchEditView((Watch) adModel
					.getItem(adModel.getSelectedIndex())));
		} else if (ev.getSource() == Commands.addNewCommand) {
			commands.navigateTo(new WatchEditView(new Watch("-1",
					null, null, null, null, 0L, null)));
		} else if (adModel == null) {
			// With no watches there is no list and nothing to delete.
		} else if (ev.getSource() == Commands.deleteCommand) {
			adModel.getItem(adModel.getSelectedIndex());
			adModel.removeItem(adModel.getSelectedIndex());
			// The rows left become the array that show() lists, so the deleted one stays gone.
			ads = new Watch[adModel.getSize()];
			for (int i = 0; i < ads.length; i++) {
				ads[i] = (Watch) adModel.getItem(i);
			}

			this.app.getTaskQueue().enqueue(new NoOpRunnable(this));
		}

	}

}
