/*
 * Shows a text field with a search button above either a "no recent searches" label or a list of
 * recent searches. The constructor builds both the label panel and the list, and show() decides on
 * each call which of them sits in the form, based on the current history. handleEvent routes back,
 * clear, the search button and a list selection. Both search paths build a WaitDialog with a
 * result task, enqueue a search task holding that dialog on the app's task queue, then show the
 * dialog.
 */
package unnamed;

public final class RecentSearchScreen extends AbstractView implements CommandListener {

    private Form                panel;
    private Label               noResultsLabel;
    private TextField           searchField;
    private ActionButton        searchButton;
    private ListModel           resultModel;
    private ListView            resultList;
    private ContainerPanel      noResultsPanel;

    public RecentSearchScreen() {

        // Root
        panel = new Form(strings.getString("title_search"));
        panel.setLayout(new BoxLayout(BoxLayout.Y_AXIS));

        searchField = TextField.create();

        // One row of two cells: the field with a width constraint of 80, then the button without a
        // constraint.
        ContainerPanel searchPanel = new ContainerPanel(new TableLayout(1,2));
        GridCell c = TableLayout.newConstraints();
        c.setWidth(80);
        searchPanel.addComponent(c, searchField);

        searchButton = new ActionButton(strings.getImage("search_icon"));
        searchButton.getStyle().setBorder(RoundedBorder.DEFAULT);
        searchButton.setAlignment(Label.RIGHT);
        // The screen hears the button itself; handleEvent tells it apart by comparing the event
        // source with searchButton.
        searchButton.addListener(this);
        searchPanel.addComponent(searchButton);

        panel.addComponent(searchPanel);

        noResultsPanel = new ContainerPanel(new BorderLayout());
        noResultsLabel = new Label(strings.getString("txt_no_recent_searches_found"));
        noResultsPanel.addComponent("Center", noResultsLabel);
        panel.addComponent(noResultsPanel);

            // The list is built here but not added to the form. show() swaps it in only once
            // the recent-search history has entries.
            resultModel = new ListModel(app.getRecentSearch().getAll());
            resultList  = new ListView(resultModel);
            resultList.setRenderer(new FilterHeaderPanel(1));
            resultList.addListener(this);

        // The clear command is added only later, in show(), when the list first enters the form.
        panel.addCommand(Commands.backCommand);
        panel.setCommandListener(this);
    }

    public final void show() {
        panel.show();

        // When there is history and the list is not in the form, the label panel is swapped for
        // the list, which gets a fresh model, and the clear command is added.
        if(app.getRecentSearch().getAll().length > 0 && resultList.getParent() == null) {
            Log.debug("add list");
            resultModel = new ListModel(app.getRecentSearch().getAll());
            resultList.setModel(resultModel);
            panel.removeComponent(noResultsPanel);
            panel.addComponent(resultList);
            panel.addCommand(Commands.clearCommand);
            panel.revalidate();
        } else if(app.getRecentSearch().getAll().length > 0) {
            resultModel.clear();
            Log.debug("refresh list");
            resultModel = new ListModel(app.getRecentSearch().getAll());
            resultList.setModel(resultModel);
            panel.revalidate();
        } else if(noResultsPanel.getParent() == null) {
            Log.debug("remove list, add 0");
            panel.removeComponent(resultList);
            panel.addComponent(noResultsPanel);
            panel.revalidate();
        }
    }

    public final void handleEvent(CommandEvent evt) {
        if(evt.getSource() == Commands.backCommand) {
            navigator.goBack();
        } else if(evt.getSource() == Commands.clearCommand) {
            // The history is cleared before going back, so the next show() takes the empty branch.
            app.getRecentSearch().clear();
            navigator.goBack();
        } else if(evt.getSource() == searchButton) {
            Log.debug("FREETEXT");
            SavedSearch search = SavedSearch.createSimple(searchField.getText(), "date", "desc");
            WaitDialog dialog = new WaitDialog(strings.getString("dialog_seaching_title"),
                                               strings.getString("dialog_searching_message"),
                                               new ShowResultsTask(this), null);
            // The task is queued before the dialog is shown, and it receives the dialog it belongs
            // to.
            app.getTaskQueue().enqueue(new SearchTask3(this, search, dialog));
            dialog.show();
        } else if(evt.getSource() == resultList) {
            // The index is read from resultModel, and resultList is always given that same model.
            // The two stay in step even after show() replaces it.
            SavedSearch entry = (SavedSearch) resultModel.getItem(resultModel.getSelectedIndex());
            WaitDialog dialog = new WaitDialog(strings.getString("dialog_seaching_title"),
                                               strings.getString("dialog_searching_message"),
                                               new ShowResultsTask2(this), null);
            // This path uses SearchTaskNoCache with ShowResultsTask2, while the button path uses
            // SearchTask3 with ShowResultsTask.
            app.getTaskQueue().enqueue(new SearchTaskNoCache(this, entry, dialog));
            dialog.show();
        }
        
    }


}
