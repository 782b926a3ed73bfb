/*
 * Shows a single-label row with the first value of a Pair as its text. bindItem sets only focus
 * for any other item type, so the label keeps the text of the last Pair it was given.
 */
package unnamed;

public final class ListItemView extends ContainerPanel implements ViewBinder {
    
    private LocalizedStrings strings;
    
    private Label titleLabel;
    private Label emptyView;
    
    
    public ListItemView()
    {
        strings = ApplicationCore.getInstance().getI18n();
        titleLabel = new Label();
        emptyView = new Label("");
        
        emptyView.getStyle().setTransparency(100);
        setLayout(new BorderLayout());
        titleLabel.getStyle().setTransparency(0);
        addComponent("Center", titleLabel);

        // The normal style uses the list-item background with the shared rounded border; the
        // selected style swaps in another background and an orange border of arc 16.
        getStyle().setBgImage(strings.getImage("listitem_bg"));
        getStyle().setBorder(RoundedBorder.DEFAULT);
        getSelectedStyle().setBgImage(strings.getImage("btn_bg_sel"));
        getSelectedStyle().setBorder(Border.createRounded(16, 16, 0xff6600));
    }
    
    /**
     * {@inheritDoc}
     */
    public Item bindItem(ListView listView, Object item, int index, boolean focused) {
        setFocused(focused);
        if (item instanceof Pair) {
            // Only the first value of the Pair is shown.
            titleLabel.setText(((Pair) item).getFirst());
        }
        
        return this;
    }
    
    /**
     * {@inheritDoc}
     */
    public Item getPlaceholder() {
        return emptyView;
    }
}
