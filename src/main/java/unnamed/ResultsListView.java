/*
 * Lists the ads from the app's last search result. The constructor creates the list only when
 * there are ads, and otherwise shows a no-results label. show() refills the model and fills in
 * each ad's missing place, category, currency and condition by id lookups. Choosing an ad makes it
 * the app's selected ad and opens ResultDetailsView. The view opens directly when the ad has no
 * picture URL or either cache holds its picture name. Otherwise it opens after a ThumbnailDialog
 * waits for a LoadDetailsTask download.
 */
package unnamed;

public final class ResultsListView extends AbstractView implements CommandListener {

    private Form panel;
    private ListView resultList;
    private ListModel resultModel;
    private LargeTimedCache timedCache;
    private ImageCache imageCache;
    private Ad[] ads;

    public ResultsListView() {

        Log.debug("ResultsListView.ResultsListView()");

        // Read once, so a later search does not change this view. A new view must be built to see
        // it.
        ads = app.getAdSearchResult();
        
        timedCache = strings.getTimedCache();
        imageCache = strings.getImageCache();
        
        panel = new Form(strings.getString("title_search_result"));
        panel.setLayout(new BorderLayout());
        
        Log.debug("adItems:" + ads);
        
        // The list and model exist only when there are results. Otherwise both stay null, and
        // show() checks ads before touching them.
        if(ads != null && ads.length > 0) {
            resultModel = new ListModel();
            resultList  = new ListView(resultModel);
            resultList.setRenderer(new ArrowRowPanel());
            resultList.getStyle().setBorder(Border.createRounded(16,16, 0xff6600));
            resultList.setItemGap(0);
            panel.addComponent("Center", resultList);
            resultList.addListener(this);
        } else {
            panel.addComponent("North", new Label(strings.getString("txt_no_search_results")));
        }
        
        panel.addCommand(Commands.backCommand);
        panel.setCommandListener(this);
    }

    public final void show() {
        panel.show();
        
        if( ads != null && ads.length > 0) {
            // Clearing first keeps repeated show() calls from duplicating rows.
            resultModel.clear();
            
            for(int i=0;i<ads.length;i++) {

                Ad ad = ads[i];
                Place place = null;
                // A found value is stored on the ad itself, so ResultDetailsView later reads it
                // directly. A failed lookup leaves the field null.
                if(ad.getPlace() == null) {
                    if ((place = app.getPlacesList().findPlace(ad.getLocationId())) != null)
                        ad.setPlace(place);
                }

                Category category = null;
                if (ad.getCategory() == null) {
                     if ((category = CategoryList.findCategory(ad.getCategoryId())) != null)
                        ad.setCategory(category);
                }
                Currency cc = null;
                if (ad.getCurrency() == null) {
                    if ((cc = app.getCurrencyList().findCurrency(ad.getCurrencyId())) != null)
                        ad.setCurrency(cc);
                }
                Condition condition = null;
                if (ad.getCondition() == null) {
                    if ((condition = app.getConditionList().findByKey(ad.getConditionId())) != null)
                        ad.setCondition(condition);
                }
                resultModel.addItem(ads[i]);
            }
        }
    }

    public final void handleEvent(CommandEvent evt) {
        if(evt.getSource() == Commands.backCommand) {
            navigator.goBack();
        } else if (evt.getSource() == resultList) {

            // The model holds only Ad objects, added in show().
            Ad ad = (Ad)resultModel.getItem(resultModel.getSelectedIndex());

            // The ad is read back from the app, so the rest of the method works with whatever the
            // app returns as selected.
            app.setSelectedAd(ad);
            ad = app.getSelectedAd();

            // A null or empty URL both go straight to the details view.
            if(ad.getPictureUrl() != null && ad.getPictureUrl().length() > 0) {

                // Check if the timed cache or the image cache has it
                if(timedCache.contains(ad.getPictureName()) ||
                   imageCache.contains(ad.getPictureName()))
                {
                    navigator.navigateTo(new ResultDetailsView());
                } else {
                    // The dialog receives the download response. In both outcomes it dismisses
                    // itself and opens the details view, and on success it first caches the bytes.
                    ThumbnailDialog dialog = new ThumbnailDialog(this,
                    strings.getString("txt_ad_details"),
                    strings.getString("dialog_get_ad_details_message"),
                    null,
                    null,
                    ad);

                    // Enqueued before the dialog is shown, so the task may already be running when
                    // the dialog appears.
                    app.getTaskQueue().enqueue(new LoadDetailsTask(this, ad, dialog));
                    dialog.show();
                }
            } else {
                // No picture..
                navigator.navigateTo(new ResultDetailsView());
            }
        }
    }

    /**
     * Gives ThumbnailDialog the cache to store downloaded thumbnails in.
     */
    static ImageCache imageCacheOf(ResultsListView view) {
        return view.imageCache;
    }
}
