package unnamed;

public final class MyAdsScreen
		extends AbstractView
		implements CommandListener, ResponseListener {

    private Form form;
    private ListModel adModel;
    private ListView adList;
    /**
     * Snapshot of the app's ads, taken before the constructor body runs. Only a delete replaces it
     * later.
     */
    private Ad[] adItems = app.getMyAds();

    public MyAdsScreen() {
		strings.load();
		strings.reset();
        form = new Form(strings.getString("txt_myads"));
        form.setLayout(new BorderLayout());

        Log.print("adItems:" + adItems);
        // With no ads, only the label is added, and adModel and adList stay null.
        if (adItems == null || adItems.length <= 0) {
            form.add("North", new Label(strings.getString("txt_no_search_results")));
        } else {
            adModel = new ListModel();
            adList = new ListView(adModel);
            adList.setViewBinder(new ArrowRowPanel((byte) 0));
            adList.setSelectedIndex(3);

            form.add("Center", adList);

            adList.setCommandListener(this);
        }

        form.addCommand(Commands.backCommand);
        form.addCommand(Commands.deleteCommand);
        form.addCommand(Commands.viewCommand);
        form.setCommandListener(this);
    }

    public void show() {
        form.update();

        // Same test as in the constructor, so adModel is non-null from here on.
        if(adItems == null || adItems.length <= 0) {
            return;
        }

        // Cleared so that repeated calls to show() do not duplicate entries.
        adModel.clear();

        for (int i = 0; i < adItems.length; i++) {
            // resolve ad place, category, currency, condition where those informations are not yet available
            Ad ad = adItems[i];
            // A failed lookup leaves the field null, and the next show() tries it again.
            if(ad.getPlace() == null) {
                Place location = app.getPlacesList().findPlace(ad.getLocationId());
                if(location != null) {
                    ad.setPlace(location);
                }
            }

            if(ad.getCategory() == null) {
                Category category = app.getCategories().findCategory(ad.getCategoryId());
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
                Condition condition = app.getConditionList().findCondition(ad.getConditionId());
                if(condition != null) {
                    ad.setCondition(condition);
                }
            }

            adModel.append(adItems[i]);
        }
    }

    public void onCommand(CommandEvent evt) {
        if (evt.getCommand() == Commands.backCommand) {
            commands.back();
        } else {
            // One selection index serves both view and delete.
            int idx = adModel.getSelectedIndex();

            if(evt.getCommand() == adList || evt.getCommand() == Commands.viewCommand) {
                Log.print("selected ad: " + app.getSelectedAd());
                commands.navigate(new CreateAdView((Ad) adModel.get(idx)));
            } else if(evt.getCommand() == Commands.deleteCommand) {
                Ad ad = (Ad) adModel.get(idx);
                // Removed from the model first, so the model size gives the length of the rebuilt
                // array.
                adModel.remove(idx);

                // Copies every entry of app.getMyAds() except position idx. With 3 ads and idx 1,
                // entries 0 and 2 fill an array of length 2.
                adItems = new Ad[adModel.size()];
                for (int a = 0, i = 0; i < app.getMyAds().length ; i++) {
                    if(i != idx) {
                        adItems[a++] = app.getMyAds()[i];
                    }
                }

                // The local list is already updated and does not wait for the server reply.
                app.getHttpClient().post(new DeleteAdTask(this, ad));
            }
        }
    }

	/**
	 * Replies to the delete request are ignored.
	 */
	public void onSuccess(Request rq, Object data) {
	}

	public void onFailure(String errMsg) {
	}
}
