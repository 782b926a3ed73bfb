package unnamed;

public final class FilterHeaderPanel extends ContainerPanel implements ViewBinder {
    
    private LocalizedStrings theme;
    
    private Label popularList;
    private Label recentList;

    private Label popularLabel;
    private Label recentLabel;

    private Label arrowLabel;
    
    private Label emptyView;
    
    /**
     * which=0 shows the popular icon and the name. which=1 shows the recent icon with the name and
     * a detail column. Any other value adds only the arrow.
     */
    public FilterHeaderPanel(int which)
    {
        theme = ApplicationCore.getInstance().getI18n();
        
        popularList = new Label();
        recentList = new Label();
        
        popularLabel = new Label(theme.getImage("popular"));
        recentLabel = new Label(theme.getImage("recent"));
        arrowLabel = new Label(theme.getImage("right_arrow"));
        
        emptyView = new Label("");
        emptyView.getActiveHandler().setTransparency(100);
        setLayout(new BorderLayout());
        
        arrowLabel.getActiveHandler().setTransparency(0);
        
        popularLabel.getActiveHandler().setTransparency(0);
        recentLabel.getActiveHandler().setTransparency(0);
        
        popularList.getActiveHandler().setTransparency(0);
        recentList.getActiveHandler().setTransparency(0);
        recentList.getActiveHandler().setFgColor(0xa0a0a0);
        
        if (which == 0) {
            addComponent("West", popularLabel);
            addComponent("Center", popularList);
        } else if (which == 1) {
            addComponent("West", recentLabel);
            ContainerPanel listsPanel = new ContainerPanel(new BoxLayout(2));
            listsPanel.addComponent(popularList);
            listsPanel.addComponent(recentList);
            addComponent("Center", listsPanel);
        }
        addComponent("East", arrowLabel);
        
        getActiveHandler().setBgImage(theme.getImage("btn_bg_norm"));
        getActiveHandler().setBorder(RoundedBorder.DEFAULT);
        getSelectedStyle().setBgImage(theme.getImage("btn_bg_sel"));
        getSelectedStyle().setBorder(Border.createRounded(16, 16, 0xff6600));
    }
    
    /**
     * {@inheritDoc}
     */
    public Item bindItem(ListView listView, Object item, int index, boolean focused) {
        
        setFocused(focused);
        
        // Both are cleared first, so non-SavedSearch items show blank instead of the previous
        // row's text.
        popularList.setText("");
        recentList.setText("");
        if (item instanceof SavedSearch) {
            SavedSearch search = (SavedSearch) item;
            // A null or empty name is shown as a single space.
            popularList.setText((search.getName() != null && search.getName().length() > 0) ?
                    search.getName() : " ");
            // Kind 2 shows the category name, so the category must be non-null. Kind 1 shows the
            // radius: a radius of 5 gives "5km " plus the txt_around_me text. Other kinds show a
            // space.
            if (search.getKind() == 2) {
                recentList.setText(search.getCategory().getName());
            } else if (search.getKind() == 1) {
                recentList.setText(search.getRadius() + "km " + theme.getString("txt_around_me"));
            } else {
                recentList.setText(" ");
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
