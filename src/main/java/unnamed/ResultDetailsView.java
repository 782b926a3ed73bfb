/*
 * Shows the ad the app had selected at construction: a thumbnail, title, price, category and
 * place, condition, description, a picture list and action buttons. Mode 0 titles the form as a
 * search result and adds a favorites button. Any other mode uses the watchlist title and omits
 * that button. show() sets the thumbnail and, while the list is empty, enqueues LoadAdTask, whose
 * ImageListCallback and ImageSaveCallback fill the list through the static accessors. Choosing a
 * picture downloads the URL in details row 0 at the selected index, and ThumbnailCallback opens it
 * in an ImageScreen.
 */
package unnamed;

public final class ResultDetailsView extends AbstractView implements CommandListener, FocusListener {
    
    private Form panel;
    private Ad ad;
    private ListView pictureList;
    private ListModel itemModel;
    private ActionButton contactButton;
    private ActionButton favoriteButton;
    private ActionButton tipButton;
    private TextField descriptionField;
    private Label thumbnailLabel;
    private final ImageCache imageCache = strings.getImageCache();
    
    public ResultDetailsView() {
        // Defaults to mode 0, the search-result layout with the favorites button.
        this(0);
    }

    public ResultDetailsView(int modus) {

        Log.debug("ResultDetailsView.ResultDetailsView()");

        // Captured once, so selecting another ad later does not change this view.
        ad = app.getSelectedAd();

        panel = new Form(strings.getString((modus == 0 ? "title_search_result" : "txt_watchlist")));
        panel.setLayout(new BoxLayout(BoxLayout.Y_AXIS));
        
        // The thumbnail cell spans all four rows of the first column. Title, price, category/place
        // and an optional condition fill the second column, and with no condition only three rows
        // are used.
        ContainerPanel topPanel = new ContainerPanel(new TableLayout(4, 2));
        GridCell thumbnailCell = TableLayout.newConstraints();
        thumbnailCell.setRowSpan(4);
            ContainerPanel thumbnailPanel = new ContainerPanel(new BoxLayout(BoxLayout.Y_AXIS));
            thumbnailLabel = new Label(strings.getImage("noimage"));
            thumbnailLabel.setPreferredWidth(60);
            thumbnailLabel.setPreferredHeight(60);
            thumbnailLabel.setAlignment(Label.CENTER);
            thumbnailLabel.getStyle().setBorder( Border.createRounded(16, 16, false) );
            thumbnailLabel.getStyle().setBgType((byte) 5);
            thumbnailLabel.getStyle().setBgAlign((byte) 0xa5);

            thumbnailPanel.addComponent(thumbnailLabel);
            topPanel.addComponent(thumbnailCell, thumbnailPanel);
        Label label = new Label(ad.getTitle());        
        label.getStyle().setFont(Font.createFont(0, 1, 8));
        label.getStyle().setPadding(2,2,2,2);
        topPanel.addComponent(label);

        // The price stays empty when the ad has no currency. A price of 12.5 with symbol "€" gives
        // "12.5€".
        String priceText = "";
        if(ad.getCurrency() != null)
            priceText = Float.toString(ad.getPrice()) + ad.getCurrency().getSymbol();
        label = new Label(priceText);
        label.getStyle().setPadding(0,0,2,2);
        label.getStyle().setFgColor(0xff0000);
        topPanel.addComponent(label);

            // The ad's own category and place are preferred. Otherwise they are looked up by id,
            // and a failed lookup leaves "", so with neither found the label reads " / ".
            String[] catAndPlace = new String[] {"",""};
            Category c = null;
            if ((c = ad.getCategory()) != null) {
                catAndPlace[0] = c.getName();
            } else {
                if ((c = CategoryList.findCategory(ad.getCategoryId())) != null)
                    catAndPlace[0] = c.getName();
            }
            Place place =ad.getPlace(); 
            if (place != null) {
                catAndPlace[1] = place.getTitle();
            } else {
                place = app.getPlacesList().findPlace(ad.getLocationId());
                if (place != null)
                    catAndPlace[1] = place.getTitle();
            }
        label = new Label(catAndPlace[0] + " / " + catAndPlace[1]);
        label.getStyle().setPadding(0,0,2,2);
        topPanel.addComponent(label);

        Condition con = ad.getCondition();
        if(con != null) {
            label = new Label(strings.getString("txt_condition") + " " + con.getName());
            label.getStyle().setPadding(0,0,2,2);
            topPanel.addComponent(label);
        }

        panel.addComponent(topPanel);
        
        descriptionField = new TextField( ad.getText() );
        // The ad text must be non-null here, because its length is taken.
        Log.debug("Ad text length: " + ad.getText().length());
        descriptionField.setMinRows(4);
        descriptionField.setColumns(3);
        descriptionField.setEditable(false);
        descriptionField.setScrollVisible(false);
        descriptionField.setGrowByContent( false );
        descriptionField.setConstraint(javax.microedition.lcdui.TextField.ANY);
        // Giving the selected style the normal style keeps the description looking the same when
        // focused.
        descriptionField.setSelectedStyle(descriptionField.getStyle());
        panel.addComponent(descriptionField);

        itemModel = new ListModel();
        pictureList = new ListView(itemModel);
        pictureList.setScrollVisible(false);
        pictureList.setFixedSelection(1);
        pictureList.setRenderer( new ImageCell() );
        pictureList.setFocusable(true);
        // Selections reach handleEvent() with pictureList as the event source.
        pictureList.addListener(this);
        panel.addComponent(pictureList);
        
        ContainerPanel buttonPanel = new ContainerPanel(new BoxLayout(BoxLayout.Y_AXIS));
        buttonPanel.getStyle().setPadding(5,5,0,0);

        contactButton = new ActionButton(strings.getString("btn_contact_seller"));
        contactButton.getStyle().setBorder(RoundedBorder.DEFAULT);
        contactButton.addListener(this);        
        contactButton.setAlignment(Label.CENTER);
        buttonPanel.addComponent(contactButton);
        
        tipButton = new ActionButton(strings.getString("btn_tip_friend"));
        tipButton.getStyle().setBorder(RoundedBorder.DEFAULT);
        tipButton.setAlignment(Label.CENTER);
        tipButton.addListener(this);        
        
        // In other modes favoriteButton stays null, so its branch in handleEvent() never matches
        // an event source.
        if(modus == 0) {
            favoriteButton = new ActionButton(strings.getString("btn_add_to_favorites"));
            favoriteButton.setAlignment(Label.CENTER);
            favoriteButton.addListener(this);        
            favoriteButton.getStyle().setBorder(RoundedBorder.DEFAULT);
            buttonPanel.addComponent(favoriteButton);
        }
        
        // Buttons appear in the order contact, favorites (mode 0 only), tip.
        buttonPanel.addComponent(tipButton);
        panel.addComponent(buttonPanel);
        
        panel.addCommand(Commands.backCommand);
        // The focus listener makes focusGained() and focusLost() toggle the scroll bars.
        panel.setFocusListener(this);
        panel.setCommandListener(this);
    }

    /**
     * The thumbnail comes from the image cache by picture name first, then from the ad's own
     * picture bytes. If neither exists, the "noimage" icon stays. The icon and text are cleared so
     * that only the background image shows.
     */
    public final void show() {
        panel.show();

        if(imageCache.contains( ad.getPictureName() ) ) {
            thumbnailLabel.setIcon(null);
            thumbnailLabel.setText("");
            thumbnailLabel.getStyle().setBgImage(
                imageCache.getImage( ad.getPictureName() ) );
        } else if(ad.getPictureData() != null &&
                  ad.getPictureData().length > 0) {
            thumbnailLabel.setIcon(null);
            thumbnailLabel.setText("");
            thumbnailLabel.getStyle().setBgImage(
                ByteCodec.create(ad.getPictureData(), 0, ad.getPictureData().length));
        }

        // We dont have ad details yet
        if(itemModel.getSize() == 0) {
            app.getTaskQueue().enqueue(new LoadAdTask(
                this, ad, new ImageListCallback(this)));
            
        }
    }

    /**
     * Routes the back command, the three buttons and picture-list selections. Each contact or tip
     * press opens a fresh view.
     */
    public final void handleEvent(CommandEvent evt) {
        if(evt.getSource() == Commands.backCommand) {
            navigator.goBack();
        } else if(evt.getSource() == favoriteButton) {
            // Add to favorites
            (app.getWatchlist()).addEntry(ad);
            ConfirmDialog.showDialog(
                strings.getString("txt_watchlist"),
                strings.getString("added_to_watchlist_message"),
                AlertDialog.TYPE_INFO,
                strings.getString("alert_dialog_ok"), null, 3000);
        } else if(evt.getSource() == pictureList) {
            // A selection on an empty list is ignored, since there is no index to look up.
            if(itemModel.getSize() > 0) {
                // Get file names here
                int index = itemModel.getSelectedIndex();
                String[][] details = ad.getDetails();

                String urlLink = details[0][index];

                app.getTaskQueue().enqueue(
                    new LoadImageTask(this, urlLink, new ThumbnailCallback(this, urlLink)));
            }
        } else if(evt.getSource() == contactButton) {
            // ContactSellerView and its SendRequestTask work on the app's selected ad, which is
            // normally this view's ad.
            navigator.navigateTo(new ContactSellerView());
        } else if(evt.getSource() == tipButton) {
            navigator.navigateTo(new TipFriendView());
        }
    }
    
    /**
     * Scroll bars are visible only while the picture list or the description has focus. The
     * constructor starts both hidden.
     */
    public final void focusGained(Item c) {
        if(c == pictureList) {
            pictureList.setScrollVisible(true);
        } else if(c == descriptionField) {
            descriptionField.setScrollVisible(true);
        }
    }
    
    public final void focusLost(Item c) {
        if(c == pictureList) {
            pictureList.setScrollVisible(false);
        } else if(c == descriptionField) {
            descriptionField.setScrollVisible(false);
        }
    }

    /**
     * Package-level accessors used by ImageListCallback and ImageSaveCallback to fill the picture
     * list and the cache.
     */
    static Ad adOf(ResultDetailsView view) {
        return view.ad;
    }

    static ImageCache imageCacheOf(ResultDetailsView view) {
        return view.imageCache;
    }

    static ListModel itemModelOf(ResultDetailsView view) {
        return view.itemModel;
    }

    static Form panelOf(ResultDetailsView view) {
        return view.panel;
    }
}
