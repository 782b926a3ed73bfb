package unnamed;

public final class MarketSelectScreen extends AbstractView
        implements CommandListener, ResponseListener {

    private Form form;
    private ListModel adModel;
    private ListView adList;
    private Pair markets[];

    public MarketSelectScreen() {
		// The list starts from the markets the app already holds.
		markets = ApplicationCore.getInstance().getMarketList();

		form = new Form(strings.getString("title_select_market"));
        form.setLayout(new BoxLayout(2));

        adModel = new ListModel(markets);
        adList = new ListView(adModel);
        adList.setRenderer(new ListItemView());
        adList.addListener(this);

        form.addComponent(adList);
        form.setCommandListener(this);
    }

    public void show() {
        form.show();
    }

    public void handleEvent(CommandEvent evt) {
        if (evt.getSource() == Commands.backCommand) {
            commands.goBack();
        } else if (evt.getSource() == adList) {

			// The new market is stored before the four list requests are posted.
			app.setMarket((Pair) adList.getSelectedItem());

			UpdatesWaitDialog waitDlg = new UpdatesWaitDialog(this);
			app.getTaskQueue().enqueue(new ApplyMarketUpdatesTask(this, waitDlg));
			waitDlg.show();
		}
    }

	/**
	 * A reply replaces the market list both in the app and here, then swaps in a new model.
	 */
	public void onSuccess(Request rq, Object data) {
		app.setMarketList((Pair[]) data);
		markets = (Pair[]) data;
		adModel = new ListModel(markets);
		adList.setModel(adModel);
		adList.repaint();
	}

	public void onFailure(String errMsg) {
	}
}
