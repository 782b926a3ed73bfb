/*
 * Lists the user's own ads, taken from the app's ad search result when the screen is built. show()
 * refills the model from that snapshot, filling in place, category, currency and condition only
 * where an ad lacks them. View opens the selected ad in CreateAdView. Delete removes the ad from
 * the model, rebuilds the snapshot without it, stores that back on the app and queues a
 * DeleteAdTask whose reply comes back to this screen, which ignores it.
 */
package unnamed;

public final class MyAdsScreen
		extends AbstractView
		implements CommandListener, ResponseListener {

    private Form form;
    private ListModel adModel;
    private ListView adList;
    /**
     * Read once at construction; apart from the deletions made here, a later change to the app's
     * result is only seen by a new MyAdsScreen.
     */
    private Ad[] adItems = app.getAdSearchResult();

    public MyAdsScreen() {
        form = new Form(strings.getString("txt_myads"));
        form.setLayout(new BorderLayout());

        Log.log("adItems:" + adItems);
        // With no ads, adModel and adList stay null; show() and handleEvent check for that before
        // touching them.
        if (adItems == null || adItems.length <= 0) {
            form.addComponent("North", new Label(strings.getString("txt_no_search_results")));
        } else {
            adModel = new ListModel();
            adList = new ListView(adModel);
            adList.setRenderer(new ArrowRowPanel());
            adList.setSelectedIndex(0);

            form.addComponent("Center", adList);

            adList.addListener(this);
        }

        form.addCommand(Commands.backCommand);
        // Delete and view are added even with no ads; handleEvent ignores them then.
        form.addCommand(Commands.deleteCommand);
        form.addCommand(Commands.viewCommand);
        form.setCommandListener(this);
    }

    public void show() {
        form.show();

        if(adItems == null || adItems.length <= 0) {
            return;
        }

        // Cleared first so that showing the screen again does not duplicate rows.
        adModel.clear();

        for (int i = 0; i < adItems.length; i++) {
            // resolve ad place, category, currency, condition where those informations are not yet available
            Ad ad = adItems[i];
            if(ad.getPlace() == null) {
                Place location = app.getPlacesList().findPlace(ad.getLocationId());
                if(location != null) {
                    ad.setPlace(location);
                }
            }

            if(ad.getCategory() == null) {
                Category category = app.getCategoryList().findCategory(ad.getCategoryId());
                if(category != null) {
                    ad.setCategory(category);
                }
            }

            if(ad.getCurrency() == null) {
                Currency currency = app.getCurrencyList().findCurrency(ad.getCurrencyId());
                if(currency != null) {
                    ad.setCurrency(currency);
                }
            }

            if(ad.getCondition() == null) {
                Condition condition = app.getConditionList().findByKey(ad.getConditionId());
                if(condition != null) {
                    ad.setCondition(condition);
                }
            }

            adModel.addItem(adItems[i]);
        }
    }

    public void handleEvent(CommandEvent evt) {
        if (evt.getSource() == Commands.backCommand) {
            navigator.goBack();
        } else if (adModel == null || adModel.getSize() == 0) {
            // With no ads (none at the start, or all deleted) there is no row to view or delete.
        } else {
            int idx = adModel.getSelectedIndex();

            if(evt.getSource() == adList || evt.getSource() == Commands.viewCommand) {
                Log.log("selected ad: " + app.getSelectedAd());
                navigator.navigateTo(new CreateAdView((Ad) adModel.getItem(idx)));
            } else if(evt.getSource() == Commands.deleteCommand) {
                Ad ad = (Ad) adModel.getItem(idx);
                adModel.removeItem(idx);

                // Copies every entry of app.getAdSearchResult() except position idx. With 3 ads and idx 1,
                // entries 0 and 2 fill an array of length 2.
                adItems = new Ad[adModel.getSize()];
                // Indexes into the app's current result, which must still hold the same order as
                // the model had before the removal for idx to skip the right ad.
                for (int next = 0, i = 0; i < app.getAdSearchResult().length ; i++) {
                    if(i != idx) {
                        adItems[next++] = app.getAdSearchResult()[i];
                    }
                }
                app.setAdSearchResult(adItems);

                app.getTaskQueue().enqueue(new DeleteAdTask(this, ad));
            }
        }
    }

	public void onSuccess(Request rq, Object data) {
	}

	public void onFailure(String errMsg) {
	}
}
