package unnamed;

/**
 * Lists the stored search results, or a "no results" label when there are none.
 */
public final class ResultsListView extends AbstractView implements CommandListener {

    private Form panel;
    private ListView resultList;
    private ListModel resultModel;
    private LargeTimedCache resources;
    private ImageCache imageCache;
    private Ad[] ads;

    public ResultsListView() {

        Log.debug("ResultsListView.ResultsListView()");

        // Results are read once, when the screen is built.
        ads = app.getAdSearchResult();
        
        resources = strings.getTimedCache();
        imageCache = strings.getImageCache();
        
        panel = new Form(strings.get("title_search_result"));
        panel.setLayout(new FlowLayout());
        
        Log.debug("adItems:" + ads);
        
        // The list and model exist only when there are results. Otherwise both stay null, and
        // display() checks ads before touching them.
        if(ads != null && ads.length > 0) {
            resultModel = new ListModel();
            resultList  = new ListView(resultModel);
            ArrowRowPanel arp = new ArrowRowPanel((byte) 0);
            resultList.setRenderer(arp);
            resultList.getStyle().setBackgroundPainter(Painter.createWithColor(16,16, 0xff6600));
            resultList.setItemGap(0);
            panel.addComponent("Center", resultList);
            resultList.addCommandListener(this);
        } else {
            panel.addComponent("North", new Label(strings.get("txt_no_search_results")));
        }
        
        panel.addCommand(Commands.backCommand);
        panel.setCommandListener(this);
    }

    public final void display() {
        panel.show();
        
        if( ads != null && ads.length > 0) {
            // Cleared and refilled on every display, so showing the screen again does not
            // duplicate rows.
            resultModel.removeAll();
            
            for(int i=0;i<ads.length;i++) {

                // Missing place, category, currency and condition are resolved by id and written
                // back to the ad. Later screens then find them set. Categories are loaded before
                // their lookup.
                Ad a = (Ad) ads[i];
                Place p = null;
                if(a.getPlace() == null) {
                    if ((p = app.getPlaces().findById(a.getPlaceId())) != null)
                        a.setPlace(p);
                }

                Category c = null;
                if (a.getCategory() == null) {
                     app.loadCategories();
                     if ((c = CategoryList.findById(a.getCategoryId())) != null)
                        a.setCategory(c);
                }
                Currency cc = null;
                if (a.getCurrency() == null) {
                    if ((cc = app.getCurrencies().findById(a.getCurrencyId())) != null)
                        a.setCurrency(cc);
                }
                Condition cond = null;
                if (a.getCondition() == null) {
                    if ((cond = app.getConditions().findById(a.getConditionId())) != null)
                        a.setCondition(cond);
                }
                resultModel.addItem(ads[i]);
            }
        }
    }

    public final void actionPerformed(CommandEvent evt) {
        if(evt.getSource() == Commands.backCommand) {
            commands.back();
        } else if (evt.getSource() == resultList) {

            Ad ad = (Ad)resultModel.getItemAt(resultModel.getSelectedIndex());

            // The details screen reads the selected ad from the app, so it must be stored before
            // that screen is created.
            app.setSelectedAd(ad);
            ad = app.getSelectedAd();

            // With a thumbnail URL, details open at once only if either cache has the thumbnail.
            // Otherwise it is downloaded first behind a dialog.
            if(ad.getThumbnailUrl() != null && ad.getThumbnailUrl().length() > 0) {

                // Check if the resource cache or the image cache has it
                if(resources.contains(ad.getThumbnailName()) ||
                   imageCache.contains(ad.getThumbnailName()))
                {
                    commands.show(new ResultDetailsView());
                } else {
                    ThumbnailDialog dialog = new ThumbnailDialog(this,
                    strings.get("txt_ad_details"),
                    strings.get("dialog_get_ad_details_message"),
                    null,
                    null,
                    ad);

                    LoadDetailsTask task = new LoadDetailsTask(this, ad, dialog);

                    app.getHttpClient().enqueue(task);
                    dialog.show();
                }
            } else {
                // No picture..
                commands.show(new ResultDetailsView());
            }
        }
    }

    static ImageCache imageCacheOf(ResultsListView view) {
        return view.imageCache;
    }
}
