package unnamed;

public final class SearchScreen3 extends Screen implements EventListener {

	private Form2 root = new Form2(resources.getString("title_search"));

	private Label noResultsLabel;
	
	private TextField queryField;

	private Button searchButton;

	private ItemList resultList;

	private ListView resultScroller;

	private Container emptyPanel;

	/**
	 * The query row is a one-by-two table: the text field in a width-80 cell, then the search
	 * button. The empty panel shows the no-results label.
	 */
	public SearchScreen3() {
		root.setLayout(new BoxLayout(2));

		queryField = new TextField();

		final TableLayout layout = new TableLayout(1, 2);
		final Container queryForm = new Container(layout);
		GridCell cell = TableLayout.newConstraints();
		cell.setWidth(80);
		queryForm.addCell(cell, queryField);

		searchButton = new Button(resources.getImage("search_icon"));
		searchButton.setAlignment(3);
		searchButton.addListener(this);
		queryForm.addItem(searchButton);

		root.addItem(queryForm);

		emptyPanel = new Container(new BorderLayoutManager());
		noResultsLabel = new Label(resources.getString("txt_no_popular_searches_found"));
		emptyPanel.addAt("Center", noResultsLabel);
		root.addItem(emptyPanel);

		resultList = new ItemList();
		resultScroller = new ListView(resultList);
		resultScroller.setRenderer(new ListItemRenderer());
		resultScroller.addListener(this);

		root.addCommand(MenuItems.backItem);

		root.addListener((EventListener) this);
	}

	public final void onShow() {
		root.show();
		// An empty result list triggers a reload. The task is enqueued before the dialog is shown,
		// so the dialog exists when the task hands it on.
		if (resultList.getSize() <= 0) {
			PopularSearchDialog dlg = new PopularSearchDialog(this);
			app.getTaskQueue().enqueue(
					new ReloadTask(this, dlg));
			dlg.show();
		}
	}

	/**
	 * The back command, the search button and a pick in the result list each lead to a different
	 * action.
	 */
	public final void handleEvent(ActionEvent ev) {
		if (ev.getSource() == MenuItems.backItem) {
			screens.back();
		} else if (ev.getSource() == searchButton) {
			UsageLog.log("FREETEXT");
			// Free-text queries are sorted by date, descending.
			final AdSummary query = AdSummary.createTextQuery(queryField.getText(), "date", "desc");
			ShowMenuTask2 menuTask = new ShowMenuTask2(this);
			WaitDialog loadingDlg = new WaitDialog(resources.getString("dialog_seaching_title"), resources.getString("dialog_searching_message"), menuTask, null);
			app.getTaskQueue().enqueue(new DialogTask(this, query, loadingDlg));
			loadingDlg.show();
		} else if (ev.getSource() == resultScroller) {
			// This needs a selected entry holding an AdSummary. Without a selection, getItem
			// receives the selected index as it stands.
			AdSummary query = (AdSummary) resultList.getItem(resultList.getSelectedIndex());
			ShowScreenTask showTask = new ShowScreenTask(this);
			WaitDialog loadingDlg = new WaitDialog(resources.getString("dialog_seaching_title"), resources.getString("dialog_searching_message"), showTask, null);
			app.getTaskQueue().enqueue(new AlertTask(this, query, loadingDlg));
			loadingDlg.show();
		}
	}

	/**
	 * These static accessors let other classes in the package reach this screen's private fields.
	 */
	static void setResultList(SearchScreen3 screen, ItemList list) {
		screen.resultList = list;
	}

	static ListView getResultScroller(SearchScreen3 screen) {
		return screen.resultScroller;
	}

	static ItemList getResultList(SearchScreen3 screen) {
		return screen.resultList;
	}

	static Form2 getRoot(SearchScreen3 screen) {
		return screen.root;
	}

	static Container getEmptyPanel(SearchScreen3 screen) {
		return screen.emptyPanel;
	}
}
