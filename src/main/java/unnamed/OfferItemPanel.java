/*
 * Shows a Watch as a row: the keyword in bold on top, then a grid of captions and values for price
 * range and expiry time. bindItem fills the three value labels from the watch and returns this
 * same panel, so one instance serves every row it is asked for. The expiry time is worked out from
 * the watch's start date plus its duration in days.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;

public final class OfferItemPanel extends ContainerPanel implements ViewBinder {

    private Label headerLabel;
    private Label priceLabel;
    private Label expiresLabel;
    
    private LocalizedStrings strings;

    private Label emptyView;
    
    public OfferItemPanel()
    {
        strings = ApplicationCore.getInstance().getI18n();
        Font boldFont = Font.createFont(0, 1, 8);
        Font regularFont = Font.createFont(0, 0, 8);

        setLayout(new BoxLayout(BoxLayout.Y_AXIS));
        headerLabel = new Label();
        headerLabel.getStyle().setFont(boldFont);
        headerLabel.getStyle().setTransparency(0);
        headerLabel.setTextPosition(Label.LEFT);
        addComponent(headerLabel);
        
        ContainerPanel textContainer = new ContainerPanel(new GridLayout(2, 2));
        // The captions are fixed English text and do not come from the localized strings.
        Label priceRange = new Label("Price range: ");
        priceRange.getStyle().setFont(regularFont);
        priceRange.getStyle().setTransparency(0);
        textContainer.addComponent(priceRange);
        priceLabel = new Label();
        priceLabel.getStyle().setFont(boldFont);
        priceLabel.getStyle().setFgColor(0xee0000);
        priceLabel.getStyle().setTransparency(0);
        textContainer.addComponent(priceLabel);
        Label expires = new Label("Expires: ");
        expires.getStyle().setFont(regularFont);
        expires.getStyle().setTransparency(0);
        textContainer.addComponent(expires);
        expiresLabel = new Label();
        expiresLabel.getStyle().setFont(regularFont);
        expiresLabel.getStyle().setTransparency(0);
        expiresLabel.getStyle().setFgColor(0x3e355c);
        textContainer.addComponent(expiresLabel);
        
        getStyle().setBgImage(strings.getImage("listitem_bg"));
        getStyle().setBorder(RoundedBorder.DEFAULT);
        getSelectedStyle().setBgImage(strings.getImage("listitem_bg_sel"));
        
        addComponent(textContainer);
        
        emptyView = new Label("");
        emptyView.getStyle().setTransparency(100);
        
        setScrollable(true);
    }
    
    /**
     * {@inheritDoc}
     */
    public Item bindItem(ListView listView, Object item, int index, boolean focused) {
        setFocused(focused);

        // The item must be a Watch; any other type throws ClassCastException.
        Watch watch = (Watch) item;
        headerLabel.setText(watch.getKeyword());
        
        // From 10 and to 50 with symbol "€" give "10 - 50€"; without a currency the symbol is left
        // off.
        String priceRangeString = watch.getPriceFrom() + " - " + watch.getPriceTo();
        if (watch.getCurrency() != null) {
            priceRangeString += watch.getCurrency().getSymbol();
        }
        priceLabel.setText(priceRangeString);
        
        // The watch date must be in the year-month-day hour:minute:second form that parseDate
        // reads, or it throws.
        Calendar date = TextUtils.parseDate(watch.getDate());
        // The L suffix makes the product long, so 30 days gives 2,592,000,000 ms, which is beyond
        // the int limit of 2,147,483,647.
        long expireTime = date.getTime().getTime() + watch.getDuration() * 86400000L;
        // Date.toString gives the platform's default text form, not the format used by
        // formatDateTime.
        expiresLabel.setText(new Date(expireTime).toString());
        
        return this;
    }
    
    /**
     * {@inheritDoc}
     */
    public Item getPlaceholder() {
        return emptyView;
    }
}
