/*
 * Screen for free-text and popular searches, built in the constructor as a form with a query field
 * and a search button in a table layout, plus a panel holding a no-results label. A results list
 * over resultsModel is created and wired to this listener. On show, an empty model starts a
 * ReloadTask on the app's task queue behind a PopularSearchDialog. Search-button and list events
 * each queue a search task with a WaitDialog, and the static accessors expose fields to other
 * classes in the package.
 */
package unnamed;

public final class PopularSearchScreen extends Screen implements CommandListener {

	private Form root = new Form(strings.getString("title_search"));

	private Label noResultsLabel;
	
	private TextField queryField;

	private ActionButton searchButton;

	private ListModel resultsModel;

	private ListView resultsList;

	private ContainerPanel emptyPanel;

	public PopularSearchScreen() {
		root.setLayout(new BoxLayout(BoxLayout.Y_AXIS));

		queryField = new TextField();

		final ContainerPanel queryForm = new ContainerPanel(new TableLayout(1, 2));
		GridCell cell = TableLayout.newConstraints();
		cell.setWidth(80);
		queryForm.addComponent(cell, queryField);

		searchButton = new ActionButton(strings.getImage("search_icon"));
		searchButton.setAlignment(Label.RIGHT);
		searchButton.addListener(this);
		queryForm.addComponent(searchButton);

		root.addComponent(queryForm);

		emptyPanel = new ContainerPanel(new BorderLayout());
		noResultsLabel = new Label(strings.getString("txt_no_popular_searches_found"));
		emptyPanel.addComponent("Center", noResultsLabel);
		root.addComponent(emptyPanel);

		resultsModel = new ListModel();
		resultsList = new ListView(resultsModel);
		resultsList.setRenderer(new FilterHeaderPanel(0));
		resultsList.addListener(this);

		root.addCommand(Commands.backCommand);

		root.setCommandListener(this);
	}

	public final void onShow() {
		root.show();
		// Loading runs only while the model is empty, so returning to the screen keeps earlier
		// results.
		if (resultsModel.getSize() <= 0) {
			PopularSearchDialog dlg = new PopularSearchDialog(this);
			app.getTaskQueue().enqueue(
					new ReloadTask(this, dlg));
			dlg.show();
		}
	}

	public final void handleEvent(CommandEvent ev) {
		// Events are told apart by source: the back command, the search button or the results
		// list.
		if (ev.getSource() == Commands.backCommand) {
			navigator.back();
		} else if (ev.getSource() == searchButton) {
			Log.log("FREETEXT");
			// The typed text is paired with the fixed values "date" and "desc".
			final SavedSearch query = SavedSearch.createSimple(queryField.getText(), "date", "desc");
			OpenTypedSearchResultsTask openTask = new OpenTypedSearchResultsTask(this);
			WaitDialog loadingDlg = new WaitDialog(strings.getString("dialog_seaching_title"), strings.getString("dialog_searching_message"), openTask, null);
			app.getTaskQueue().enqueue(new RunTypedSearchTask(this, query, loadingDlg));
			loadingDlg.show();
		} else if (ev.getSource() == resultsList) {
			// This needs a selected entry holding a SavedSearch. Without a selection, getItem
			// receives the selected index as it stands.
			SavedSearch query = (SavedSearch) resultsModel.getItem(resultsModel.getSelectedIndex());
			OpenPickedSearchResultsTask openTask = new OpenPickedSearchResultsTask(this);
			WaitDialog loadingDlg = new WaitDialog(strings.getString("dialog_seaching_title"), strings.getString("dialog_searching_message"), openTask, null);
			app.getTaskQueue().enqueue(new RunPickedSearchTask(this, query, loadingDlg));
			loadingDlg.show();
		}
	}

	/**
	 * Only the field is replaced; this method does not hand the new model to resultsList.
	 */
	static void setResultsModel(PopularSearchScreen screen, ListModel list) {
		screen.resultsModel = list;
	}

	static ListView getResultsList(PopularSearchScreen screen) {
		return screen.resultsList;
	}

	static ListModel getResultsModel(PopularSearchScreen screen) {
		return screen.resultsModel;
	}

	static Form getRoot(PopularSearchScreen screen) {
		return screen.root;
	}

	static ContainerPanel getEmptyPanel(PopularSearchScreen screen) {
		return screen.emptyPanel;
	}
}
