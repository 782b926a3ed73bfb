/*
 * Free-text search form that also shows popular searches. A show while the results model is empty
 * queues ShowPopularSearchTask behind a PopularSearchWaitDialog, which uses the package accessors
 * at the end to swap the placeholder panel for the filled list. The search button and a pick from
 * that list each queue a search behind a WaitDialog that holds a task opening ResultsListView.
 */
package unnamed;

public final class SearchScreen extends AbstractView
        implements CommandListener {

    private Form form;
    private TextField searchField;
    private ActionButton searchButton;
    private ListModel resultsModel;
    private ListView resultsList;
    private Label emptyLabel;
    private ContainerPanel popularPanel;

    public SearchScreen() {
        form = new Form(strings.getString("title_search"));
        form.setLayout(new BoxLayout(BoxLayout.Y_AXIS));

        // search text box
        searchField = TextField.create();

        ContainerPanel textPanel = new ContainerPanel(new TableLayout(1, 2));

        GridCell c = TableLayout.newConstraints();
        c.setWidth(80);
        textPanel.addComponent(c, searchField);

        searchButton = new ActionButton(strings.getImage("search_icon"));
        searchButton.getStyle().setBorder(RoundedBorder.DEFAULT);
        searchButton.setAlignment(Label.RIGHT);
        searchButton.addListener(this);

        textPanel.addComponent(searchButton);

        form.addComponent(textPanel);

        // popular search results panel
        popularPanel = new ContainerPanel(new BorderLayout());

        emptyLabel = new Label(strings.getString("txt_no_popular_searches_found"));

        // list of popular searches
        popularPanel.addComponent("Center", emptyLabel);
        form.addComponent(popularPanel);

        resultsModel = new ListModel();
        resultsList = new ListView(resultsModel);
        resultsList.setRenderer(new FilterHeaderPanel(0));

        // The list is not on the form yet; PopularSearchWaitDialog adds it only when popular
        // searches arrive.
        resultsList.addListener(this);

        form.addCommand(Commands.backCommand);
        form.setCommandListener(this);
    }

    public void show() {
        form.show();

        // load popular search list
        if(resultsModel.getSize() <= 0) {
            PopularSearchWaitDialog waitDlg = new PopularSearchWaitDialog(this);
            app.getTaskQueue().enqueue(new ShowPopularSearchTask(this, waitDlg));
            waitDlg.show();
        }
    }

    public void handleEvent(CommandEvent evt) {
        if (evt.getSource() == Commands.backCommand) {
            navigator.goBack();
        } else if(evt.getSource() == searchButton) {
            Log.log("FREETEXT");
            SavedSearch predicate = SavedSearch.createSimple(
                    searchField.getText(), "date", "desc");
            OpenSearchResultsTask openTask = new OpenSearchResultsTask(this);
            WaitDialog waitDlg = new WaitDialog(strings.getString("dialog_seaching_title"),
                strings.getString("dialog_searching_message"), openTask, null);
            app.getTaskQueue().enqueue(new RunSearchTask(this, predicate, waitDlg));
            waitDlg.show();
        } else if(evt.getSource() == resultsList) {
            // The picked saved search is sent unchanged as the predicate.
            SavedSearch predicate = (SavedSearch) resultsModel.getItem(resultsModel.getSelectedIndex());
            OpenSearchResultsFallbackTask task = new OpenSearchResultsFallbackTask(this);
            WaitDialog waitDlg = new WaitDialog(strings.getString("dialog_seaching_title"),
                strings.getString("dialog_searching_message"), task, null);
            app.getTaskQueue().enqueue(new RunPopularSearchTask(this, predicate, waitDlg));
            waitDlg.show();
        }
    }

    /**
     * Only replaces the field; the caller must also give the list this model, as
     * PopularSearchWaitDialog does.
     */
    void setResultsModel(ListModel model) {
        resultsModel = model;
    }

    ListView getResultsList() {
        return resultsList;
    }

    ListModel getResultsModel() {
        return resultsModel;
    }

    Form getForm() {
        return form;
    }

    ContainerPanel getPopularPanel() {
        return popularPanel;
    }
}
