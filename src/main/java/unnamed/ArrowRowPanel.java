/*
 * Shows one Ad as a list row: a two-by-two grid of title, price, date and place in the centre,
 * with an arrow image on the east edge. bindItem rewrites the same four labels and returns this
 * panel itself, so one instance serves every row it is asked for and keeps only the text of the
 * last bound ad. getPlaceholder returns a separate empty label built once in the constructor.
 */
package unnamed;

public final class ArrowRowPanel extends ContainerPanel implements ViewBinder {
    
    private Label titleLabel;
    private Label dateLabel;
    private Label priceLabel;
    private Label placeLabel;
    
    private LocalizedStrings strings;
    
    private final Label placeholder;
    
    public ArrowRowPanel()
    {
        titleLabel = new Label();
        dateLabel = new Label();
        priceLabel = new Label();
        placeLabel = new Label();
        strings = ApplicationCore.getInstance().getI18n();
        
        strings.getImageCache();
        strings.getTimedCache();
        Font.createFont(0, 1, 8);
        Font regularFont = Font.createFont(0, 0, 8);

        setLayout(new BorderLayout());
        
        // The grid gets its four labels in the order title, price, date, place, so title and price
        // share the first row and date and place the second.
        ContainerPanel textContainer = new ContainerPanel(new GridLayout(2, 2));
        
        titleLabel.getStyle().setFont(regularFont);
        titleLabel.getStyle().setTransparency(0);
        titleLabel.setTextPosition(Label.LEFT);
        dateLabel.getStyle().setFont(regularFont);
        dateLabel.getStyle().setFgColor(0xcccccc);
        dateLabel.setTextPosition(Label.LEFT);
        dateLabel.getStyle().setTransparency(0);
        priceLabel.getStyle().setFont(regularFont);
        priceLabel.getStyle().setFgColor(0xee0000);
        // Price and place use RIGHT text position, against LEFT for title and date.
        priceLabel.setTextPosition(Label.RIGHT);
        priceLabel.getStyle().setTransparency(0);
        placeLabel.getStyle().setFont(regularFont);
        placeLabel.getStyle().setFgColor(0xcccccc);
        placeLabel.setTextPosition(Label.RIGHT);
        placeLabel.getStyle().setTransparency(0);
        
        textContainer.addComponent(titleLabel);       
        textContainer.addComponent(priceLabel);
        textContainer.addComponent(dateLabel);
        textContainer.addComponent(placeLabel);
        
        // The normal and selected styles carry different background images, so setFocused in
        // bindItem is what switches the row's look.
        getStyle().setBgImage(strings.getImage("textfield_bg"));
        getSelectedStyle().setBgImage(strings.getImage("btn_bg_sel"));
        
        addComponent("Center", textContainer);
        
        placeholder = new Label("");
        placeholder.getStyle().setTransparency(100);
        
        // arrow
        Label arrow = new Label(strings.getImage("right_arrow"));
        arrow.getStyle().setTransparency(0);
        addComponent("East", arrow);
        
        setScrollable(true);
    }
    
    /**
     * {@inheritDoc}
     */
    public Item bindItem(ListView listView, Object item, int index, boolean focused) {
        setFocused(focused);

        // The item must be an Ad; any other type throws ClassCastException, and a null item throws
        // NullPointerException at getTitle.
        Ad ad = (Ad) item;
        titleLabel.setText(ad.getTitle());
        // The title is logged only when the log level is 2 or lower.
        if (Log.getLevel() <= 2) Log.log("title: " + ad.getTitle());
        dateLabel.setText(ad.getShortDate());
        if (ad.getCurrency() != null) {
            // Price and symbol are joined with no space, so price 150 and symbol "€" give "150€".
            // Without a currency the price itself is dropped and the label is cleared.
            priceLabel.setText(ad.getPrice() + ad.getCurrency().getSymbol());
        } else {
            priceLabel.setText("");
        }
        // A missing place clears the label, so no text from the previous bound ad remains.
        if (ad.getPlace() != null) {
            placeLabel.setText(ad.getPlace().getTitle());
        } else {
            placeLabel.setText("");
        }

        return this;
    }
    
    /**
     * {@inheritDoc}
     */
    public Item getPlaceholder() {
        return placeholder;
    }
}
