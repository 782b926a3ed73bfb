/*
 * Lists the user's server watches and lets them be opened, added or deleted. The constructor takes
 * the watch array from the core once and builds either a list or, with no watches, a notice label
 * and no model. show() refills the model from that array on every call, first resolving each
 * missing Currency from its code. handleEvent opens WatchEditView for a selected or a new watch,
 * and delete rewrites the array from the model.
 */
package unnamed;

public final class WatchlistScreen extends AbstractView implements
		CommandListener {

	private Form form;

	private ListView watchList;

	private ListModel watchModel;

	private Watch[] watches;

	public WatchlistScreen() {

		watches = this.app.getWatches();

		this.form = new Form(strings
				.getString("txt_watchlist"));
		this.form.setLayout(new BorderLayout());

		Log.log(new StringBuffer().append("adItems:")
				.append(watches).toString());

		// A null or empty array leaves watchModel and watchList null, and handleEvent checks
		// watchModel before deleting.
		if (watches == null || watches.length <= 0) {
			this.form
					.addComponent("North", new Label(strings
							.getString("txt_no_search_results")));
		} else {
			this.watchModel = new ListModel();
			this.watchList = new ListView(watchModel);

			watchList.setRenderer(new OfferItemPanel());

			watchList.setSelectedIndex(0);
			this.form.addComponent("Center", watchList);
			watchList.addListener(this);
		}

		this.form.addCommand(Commands.backCommand);
		this.form.addCommand(Commands.deleteCommand);
		this.form.addCommand(Commands.addNewCommand);

		this.form.setCommandListener(this);

	}

	public final void show() {
		this.form.show();
		if (watches != null && watches.length > 0) {
			// Clearing first keeps rows from doubling each time show() runs again.
			watchModel.clear();

			for (int i = 0; i < watches.length; i++) {
				final Watch item = watches[i];
				// A code the currency list does not know leaves the currency null, and the watch
				// is listed anyway.
				if (item.getCurrency() == null) {
					final Currency c = this.app.getCurrencyList()
							.findCurrency(item.getCurrencyCode());
					if (c != null) {
						item.setCurrency(c);
					}
				}
				watchModel.addItem(watches[i]);
			}
		}
	}

	public final void handleEvent(CommandEvent ev) {

		if (ev.getSource() == Commands.backCommand) {
			navigator.goBack();
		} else if (ev.getSource() == watchList) {
			Log.log(new StringBuffer()
					.append("selected ad: ")
					.append(this.app
							.getSelectedAd()).toString());
			navigator.navigateTo(new WatchEditView((Watch) watchModel
					.getItem(watchModel.getSelectedIndex())));
		} else if (ev.getSource() == Commands.addNewCommand) {
			// A new watch carries the "-1" id, which the edit view's save step checks before
			// queuing its save task.
			navigator.navigateTo(new WatchEditView(new Watch("-1",
					null, null, null, null, 0L, null)));
		} else if (watchModel == null) {
			// With no watches there is no list and nothing to delete.
		} else if (ev.getSource() == Commands.deleteCommand) {
			watchModel.getItem(watchModel.getSelectedIndex());
			watchModel.removeItem(watchModel.getSelectedIndex());
			// The rows left become the array that show() lists, so the deleted one stays gone.
			watches = new Watch[watchModel.getSize()];
			for (int i = 0; i < watches.length; i++) {
				watches[i] = (Watch) watchModel.getItem(i);
			}

			this.app.getTaskQueue().enqueue(new NoOpRunnable(this));
		}

	}

}
