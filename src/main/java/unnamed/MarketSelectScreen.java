/*
 * Lists the markets held by ApplicationCore. Picking one stores it on the app and queues the four
 * list updates behind an UpdatesWaitDialog, which goes back once all four have replied. As a
 * ResponseListener it also replaces the shown list with a Pair array received in onSuccess and
 * stores that array on the app; failures are ignored.
 */
package unnamed;

public final class MarketSelectScreen extends AbstractView
        implements CommandListener, ResponseListener {

    private Form form;
    private ListModel marketModel;
    private ListView marketList;
    private Pair markets[];

    public MarketSelectScreen() {
		markets = ApplicationCore.getInstance().getMarketList();

		form = new Form(strings.getString("title_select_market"));
        form.setLayout(new BoxLayout(BoxLayout.Y_AXIS));

        marketModel = new ListModel(markets);
        marketList = new ListView(marketModel);
        marketList.setRenderer(new ListItemView());
        marketList.addListener(this);

        form.addComponent(marketList);
        form.setCommandListener(this);
    }

    public void show() {
        form.show();
    }

    public void handleEvent(CommandEvent evt) {
        if (evt.getSource() == Commands.backCommand) {
            navigator.goBack();
        } else if (evt.getSource() == marketList) {

			app.setMarket((Pair) marketList.getSelectedItem());

			// One dialog collects the replies of all four requests, which it needs to reach 100%.
			UpdatesWaitDialog waitDlg = new UpdatesWaitDialog(this);
			app.getTaskQueue().enqueue(new ApplyMarketUpdatesTask(this, waitDlg));
			waitDlg.show();
		}
    }

	public void onSuccess(Request rq, Object data) {
		// data must be a Pair array; any other type fails the cast before the app or the list is
		// changed.
		app.setMarketList((Pair[]) data);
		markets = (Pair[]) data;
		marketModel = new ListModel(markets);
		marketList.setModel(marketModel);
		marketList.repaint();
	}

	public void onFailure(String errMsg) {
	}
}
