package unnamed;

public final class WatchlistView2 extends AbstractView implements
		CommandListener {

	private Form form;

	private ListView adList;

	private ListModel adModel;

	private Watch[] ads;

	public WatchlistView2() {

		ads = this.app.getWatchlist();

		this.form = new Form(strings
				.getText("txt_watchlist"));
		this.form.a(new BorderLayout());

		Log.a(new StringBuffer().append("adItems:")
				.append(ads).toString());

		if (ads == null || ads.length <= 0) {
			this.form
					.a("North", new Label(strings
							.getText("txt_no_search_results")));
		} else {
			this.adModel = new ListModel();
			this.adList = new ListView(adModel);

			adList.a((ViewBinder) new OfferItemPanel());

			adList.o(0);
			this.form.a("Center", adList);
			adList.a(this);
		}

		this.form.e(Commands.backCommand);
		this.form.e(Commands.deleteCommand);
		this.form.e(Commands.newWatchCommand);

		this.form.a(this);

	}

	public final void show() {
		this.form.a_();
		if (ads != null && ads.length > 0) {
			adModel.c();

			for (int i = 0; i < ads.length; i++) {
				final Watch item = ads[i];
				if (item.getCurrency() == null) {
					final Currency c = this.app.getCurrencyTable()
							.findByCode(item.getCurrencyCode());
					if (c != null) {
						item.setCurrency(c);
					}
				}
				adModel.a(ads[i]);
			}
		}
	}

	public final void handleCommand(CommandEvent ev) {

		if (ev.a() == Commands.backCommand) {
			commands.back();
		} else if (ev.a() == adList) {
			Log.a(new StringBuffer()
					.append("selected ad: ")
					.append(this.app
							.getSelectedAd()).toString());
			commands.push(new WatchEditView((Watch) adModel
					.a(adModel.b())));
		} else if (ev.a() == Commands.newWatchCommand) {
			commands.push(new WatchEditView(new Watch("-1",
					null, null, null, null, 0L, null)));
		} else if (ev.a() == Commands.deleteCommand) {
			adModel.a(adModel.b());
			adModel.c(adModel.b());

			this.app.getHttpClient().execute(new NoOpRunnable(this));
		}

	}

}
