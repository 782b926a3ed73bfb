package unnamed;

public final class MarketSelectScreen extends AbstractView
        implements CommandListener, ResponseListener {

    private Form form;
    private ListModel adModel;
    private ListView adList;
    private Pair markets[];

    public MarketSelectScreen() {
		// The list starts from the markets the app already holds.
		markets = ApplicationCore.getInstance().getMarkets();

		form = new Form(strings.getString("title_select_market"));
        form.setLayout(new ColumnLayout(2));

        adModel = new ListModel(markets);
        adList = new ListView(adModel);
        adList.setViewBinder(new ListItemView());
        adList.setCommandListener(this);

        form.append(adList);
        form.setCommandListener(this);
    }

    public void show() {
        form.update();
    }

    public void onCommand(CommandEvent evt) {
        if (evt.getCommand() == Commands.backCommand) {
            commands.back();
        } else if (evt.getCommand() == adList) {

			// The new market is stored before the four list requests are posted.
			app.setMarket((Pair) adList.getSelectedItem());

			UpdatesWaitDialog waitDlg = new UpdatesWaitDialog(this);
			app.getHttpClient().post(new ApplyMarketUpdatesTask(this, waitDlg));
			waitDlg.show();
		}
    }

	/**
	 * A reply replaces the market list both in the app and here, then swaps in a new model.
	 */
	public void onSuccess(Request rq, Object data) {
		app.setMarkets((Pair[]) data);
		markets = (Pair[]) data;
		adModel = new ListModel(markets);
		adList.setModel(adModel);
		adList.refresh();
	}

	public void onFailure(String errMsg) {
	}
}
