/*
 * Shows the ads held in the app's watchlist store as a selectable list, or a placeholder label
 * when the store is missing or empty. The constructor decides which of the two fills the form's
 * center. show() rebuilds the list model from the store each time, filling in each ad's place,
 * category, currency and condition from the app's lookup lists. handleEvent goes back, opens the
 * details view for the chosen ad, or removes the selected ad from both store and model after a
 * yes/no confirmation, swapping in the empty label once nothing is left.
 */
package unnamed;

import java.util.Enumeration;

/**
 * Provides an overview of ads that are in the users' watchlist.
 */
public final class FavoritesScreen extends AbstractView
        implements CommandListener {

    private Form form;
    private ListModel adModel;
    private ListView adList;
    private Label emptyLabel;
    private Command deleteCommand;
    /**
     * May be null; then the constructor adds only the empty label and show() leaves the model
     * untouched.
     */
    private WatchlistData watchlistStore;

    public FavoritesScreen() {
        form = new Form(strings.getString("txt_favorite_ads"));
        form.setLayout(new BorderLayout());

        watchlistStore = app.getWatchlist();

		adModel = new ListModel();
        adList = new ListView(adModel);
        adList.setRenderer(new ArrowRowPanel());
        adList.setSelectedIndex(0);
        adList.addListener(this);

		emptyLabel = new Label(strings.getString("txt_no_watchlist_item_found"));

        deleteCommand = new Command(strings.getString("alert_dialog_delete"));

        form.addCommand(Commands.backCommand);

        // populate ad list
        if (watchlistStore != null && watchlistStore.count() != 0) {
            // The delete command is added only when there is something to delete; handleEvent
            // takes it away again once the store empties.
            form.addComponent("Center", adList);
            form.addCommand(deleteCommand);
        } else {
            form.addComponent("Center", emptyLabel);
        }

        form.setCommandListener(this);
    }

    public void show() {
        // Clearing and refilling on every show lets a return from the details view pick up changes
        // to the store; an empty store skips this and leaves the model as it was.
        if (watchlistStore != null && watchlistStore.count() > 0) {
            adModel.clear();
            Enumeration e = watchlistStore.items();
            while (e.hasMoreElements()) {
                Ad ad = (Ad) e.nextElement();

                // resolve ad place
                Place location = app.getPlacesList().findPlace(ad.getLocationId());
                // A missing place is only logged; the ad is still listed without it, and the same
                // holds for a missing category below.
                if(location != null) {
                    ad.setPlace(location);
                } else {
                    Log.log("couldn't find place with id: " + ad.getLocationId());
                }

                // resolve ad category
                Category category = app.getCategoryList().findCategory(ad.getCategoryId());
                if(category != null) {
                    ad.setCategory(category);
                } else {
                    Log.log("couldn't find category with id: " + ad.getCategoryId());
                }

                // resolve ad currency
                if(ad.getCurrency() == null) {
                    Currency currency = app.getCurrencyList().findCurrency(ad.getCurrencyId());
                    if(currency != null) {
                        ad.setCurrency(currency);
                    }
                }

                // resolve ad condition
                if(ad.getCondition() == null) {
                    Condition condition = app.getConditionList().findByKey(ad.getConditionId());
                    if(condition != null) {
                        ad.setCondition(condition);
                    }
                }
                
                adModel.addItem(ad);
            }
        }
        form.show();
    }

    public void handleEvent(CommandEvent evt) {
        if (evt.getSource() == Commands.backCommand) {
            navigator.goBack();
        } else if (evt.getSource() == adList) {
            // view ad details
            app.setSelectedAd((Ad) adModel.getItem(adModel.getSelectedIndex()));
			Log.log("selected ad: " + app.getSelectedAd());
            navigator.navigateTo(new ResultDetailsView(1));
        } else if (evt.getSource() == deleteCommand) {
            // 1. delete item
            // 2. refresh view state
            if (ConfirmDialog.showDialog(strings.getString("dialog_remove_watchlist_item_title"),
                    strings.getString("dialog_remove_watchlist_item_message"),
                    AlertDialog.TYPE_INFO,
                    strings.getString("alert_dialog_yes"),
                    strings.getString("alert_dialog_no"),
                    0L)) {
                // The ad is read before removeItem, since afterwards the same index points at
                // another row or past the end.
                Ad ad = (Ad) adModel.getItem(adModel.getSelectedIndex());
                watchlistStore.removeEntry(ad);
                // The model row at the same index is dropped so the list matches the store without
                // a rebuild.
                adModel.removeItem(adModel.getSelectedIndex());

                // Once the last entry is gone, the list and delete command give way to the empty
                // label, the same layout the constructor uses for an empty store.
                if (watchlistStore.count() == 0) {
                    form.removeCommand(deleteCommand);
                    form.removeComponent(adList);
                    form.addComponent("Center", emptyLabel);
                }
                form.repaint();
            }
        }
    }
}
