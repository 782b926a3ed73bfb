/*
 * Builds a search start form and routes every button and menu command back into one handler. The
 * constructor lays out a free-text field beside a search icon in a one-row, two-column table, then
 * stacks four navigation buttons and attaches menu commands. This screen is registered as the
 * listener on each button and on the form. handleEvent picks an action by comparing the event
 * source against each button and shared menu item by identity, usually opening a new screen. A
 * free-text search instead builds criteria, queues a background task and shows a wait dialog.
 * refresh re-shows the form, and onSizeChanged empties the query once.
 */
package unnamed;

public final class SearchStartScreen extends Screen implements EventListener, Refreshable {
    private Form menu;
    private TextArea query;
    private Button aroundMeButton;
    private Button categoryButton;
    private Button recentButton;
    private Button popularButton;
    private Button searchButton;

    public SearchStartScreen() {
        menu = new Form(Resources.getString("title_search"));
        menu.setLayout(new BoxLayout(BoxLayout.Y_AXIS));

        query = Widgets.createTextArea();
        TableLayout tableLayout = new  TableLayout(1, 2);
        Container container = new Container(tableLayout);

        menu.append(container);
        GridCell constr = TableLayout.newConstraints();
        constr.setWidth(80);
        // The query takes the first cell with an explicit width constraint; the search button
        // added next fills the second cell with default constraints.
        container.add(constr, query);
        searchButton = new Button(Resources.getImage("search_icon"));
        searchButton.setAlignment(Label.RIGHT);
        // Each button registers this screen so its presses reach handleEvent with the button as
        // the event source.
        searchButton.addListener(this);
        container.add(searchButton);

        aroundMeButton = new Button(Resources.getString("txt_around_me"), Resources.getImage("around_me"));
        aroundMeButton.addListener(this);
        aroundMeButton.setPadding(4);
        menu.append(aroundMeButton);

        categoryButton = new Button(Resources.getString("txt_by_category"), Resources.getImage("by_category"));
        categoryButton.addListener(this);
        categoryButton.setPadding(4);
        menu.append(categoryButton);

        recentButton = new Button(Resources.getString("txt_recent_searches"), Resources.getImage("recent"));
        recentButton.addListener(this);
        recentButton.setPadding(4);
        menu.append(recentButton);

         popularButton = new Button(Resources.getString("title_popular_search"), Resources.getImage("popular"));
        popularButton.addListener(this);
        popularButton.setPadding(4);
        menu.append(popularButton);


        menu.addCommand(MenuItems.exitItem);
        menu.addCommand(MenuItems.aboutItem);
        menu.addCommand(MenuItems.manageAdsItem);
        menu.setDefaultCommand(MenuItems.createAdItem, 0);
        // Menu commands, including the default create-ad command, reach handleEvent through this
        // form listener.
        menu.setListener(this);
    }

    public final void refresh() {
        menu.show();
    }
    
    public final void handleEvent(Event event) {
        if (event.getSource() == MenuItems.exitItem) {

            boolean confirmed = AlertDialog.showConfirmDialog(
                    Resources.getString("dialog_exit_app_title"),
                    Resources.getString("dialog_exit_app_message"),
                    AlertDialog.TYPE_CONFIRMATION,
                    Resources.getString("alert_dialog_yes"),
                    Resources.getString("alert_dialog_no"), 0L);

            // The app exits only on confirmation; declining leaves this form as it is.
            if (confirmed) {
                app.exit();
            }

        } else if (event.getSource() == MenuItems.createAdItem) {
            Widget.show(new CreateAdView());

        } else if (event.getSource() == MenuItems.watchlistItem) {
            Widget.show(new WatchlistScreen());
        } else if (event.getSource() == MenuItems.manageAdsItem) {
            Widget.show(new ManageAdsView());
        } else if (event.getSource() == MenuItems.myAdsItem) {
            // nothing to do for this command here
        } else if (event.getSource() == searchButton) {
            Log.log("FREETEXT");
            // Criteria come from whatever text is in the field, with no check for empty input,
            // sorted by date in descending order.
            AdSummary searchCriteria = AdSummary.create(query.getText(), "date", "desc");
            SearchCallback searchCallback = new SearchCallback(this);
            WaitDialog waitDialog = new WaitDialog(Resources.getString("dialog_seaching_title"), Resources.getString("dialog_searching_message"), searchCallback, null);
           // The task gets this screen and the same dialog, and the dialog gets a callback holding
           // this screen; the dialog is shown only after the task is queued.
           app.getTaskQueue().submit(new SearchTask(this, searchCriteria, waitDialog));
      waitDialog.show();
        } else if (event.getSource() == aroundMeButton) {
           Widget.show(new PositionSearchScreen());
        } else if (event.getSource() == categoryButton) {
            // Browsing starts at the root: the category list itself, as on the home view.
            app.pushCategory(app.getCategoryList());
           Widget.show(new SearchScreen());
        } else if (event.getSource() == recentButton) {
           Widget.show(new RecentSearchScreen());
        } else if (event.getSource() == popularButton) {
           Widget.show(new PopularSearchScreen());
        } else if (event.getSource() == MenuItems.aboutItem) {
            Widget.show(new AboutScreen());

        }
    }


    private boolean firstShow = true;

    // clears the query text the first time the screen is laid out
    public final void onSizeChanged(int width, int height) {

        // Only the first layout clears the field; later size changes keep the typed text.
        if (firstShow) {
            firstShow = false;
            query.setText("");
        }

    }
}
