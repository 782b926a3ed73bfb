/*
 * Shows a saved search as a row. The constructor's kind picks the layout once: a popular icon with
 * the name, a recent icon with a name-and-detail column, or only the arrow. bindItem first clears
 * both labels and then fills them only for a SavedSearch, picking the detail text by the search's
 * own kind.
 */
package unnamed;

public final class FilterHeaderPanel extends ContainerPanel implements ViewBinder {
    
    private LocalizedStrings strings;
    
    private Label nameLabel;
    private Label detailLabel;

    private Label popularIcon;
    private Label recentIcon;

    private Label arrowLabel;
    
    private Label emptyView;
    
    /**
     * kind=0 shows the popular icon and the name. kind=1 shows the recent icon with the name and
     * a detail column. Any other value adds only the arrow.
     */
    public FilterHeaderPanel(int kind)
    {
        strings = ApplicationCore.getInstance().getI18n();
        
        nameLabel = new Label();
        detailLabel = new Label();
        
        // All three icon labels are built whatever the kind, but at most one icon is added to the
        // layout.
        popularIcon = new Label(strings.getImage("popular"));
        recentIcon = new Label(strings.getImage("recent"));
        arrowLabel = new Label(strings.getImage("right_arrow"));
        
        emptyView = new Label("");
        emptyView.getStyle().setTransparency(100);
        setLayout(new BorderLayout());
        
        arrowLabel.getStyle().setTransparency(0);
        
        popularIcon.getStyle().setTransparency(0);
        recentIcon.getStyle().setTransparency(0);
        
        nameLabel.getStyle().setTransparency(0);
        detailLabel.getStyle().setTransparency(0);
        detailLabel.getStyle().setFgColor(0xa0a0a0);
        
        if (kind == 0) {
            addComponent("West", popularIcon);
            addComponent("Center", nameLabel);
        } else if (kind == 1) {
            addComponent("West", recentIcon);
            // The column stacks the name above the detail on the vertical axis.
            ContainerPanel textPanel = new ContainerPanel(new BoxLayout(BoxLayout.Y_AXIS));
            textPanel.addComponent(nameLabel);
            textPanel.addComponent(detailLabel);
            addComponent("Center", textPanel);
        }
        // The arrow is added for every kind, including values other than 0 and 1.
        addComponent("East", arrowLabel);
        
        getStyle().setBgImage(strings.getImage("btn_bg_norm"));
        getStyle().setBorder(RoundedBorder.DEFAULT);
        getSelectedStyle().setBgImage(strings.getImage("btn_bg_sel"));
        getSelectedStyle().setBorder(Border.createRounded(16, 16, 0xff6600));
    }
    
    /**
     * {@inheritDoc}
     */
    public Item bindItem(ListView listView, Object item, int index, boolean focused) {
        
        setFocused(focused);
        
        // Clearing first means an item that is not a SavedSearch shows blank text, not the
        // previous row's.
        nameLabel.setText("");
        detailLabel.setText("");
        if (item instanceof SavedSearch) {
            SavedSearch search = (SavedSearch) item;
            // A null or empty name is shown as a single space, not as an empty string.
            nameLabel.setText((search.getName() != null && search.getName().length() > 0) ?
                    search.getName() : " ");
            if (search.getKind() == 2) {
                // Search kind 2 shows the category name, so such a search needs a non-null
                // category or this line throws.
                detailLabel.setText(search.getCategory().getName());
            } else if (search.getKind() == 1) {
                // Search kind 1 shows the radius in kilometres, so radius 5 gives "5km " followed
                // by the localized text for txt_around_me.
                detailLabel.setText(search.getRadius() + "km " + strings.getString("txt_around_me"));
            } else {
                detailLabel.setText(" ");
            }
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
