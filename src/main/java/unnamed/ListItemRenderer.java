package unnamed;

/**
 * List renderer that shows a search icon, the title of the entry and an arrow.
 */
public final class ListItemRenderer extends Container implements ViewBinder{
    private ResourceManager resources;
    private Label titleLabel;
    private Label searchIcon;
    private Label arrowIcon;
    private Label placeholder;
    
    /**
     * Built once. bindItem returns this same container for every row.
     */
    public ListItemRenderer() 
    {
    	this.resources = ApplicationCore.getInstance().getConfig();
    	this.titleLabel = new Label();
    	this.searchIcon = new Label(this.resources.getDrawable("search_grn"));
    	this.arrowIcon = new Label(this.resources.getDrawable("right_arrow"));
    	this.placeholder = new Label("");
    	
    	placeholder.getStyle().setTransparency(100);
        setLayout(new BorderLayoutManager());
        
        arrowIcon.getStyle().setTransparency(0);
        searchIcon.getStyle().setTransparency(0);
        titleLabel.getStyle().setTransparency(0);
        
        addComponent(BorderLayout.WEST, searchIcon);
        // The title text goes to titleLabel in the centre. placeholder is only returned by
        // getPlaceholder and is not added to the container.
        addComponent(BorderLayout.CENTER, titleLabel);      
        addComponent(BorderLayout.EAST, arrowIcon);
        
        getStyle().setBgImage(resources.getDrawable("listitem_bg"));
        getSelectedStyle().setBgImage(resources.getDrawable("listitem_bg_sel"));
    }

    /**
     * @inheritDoc
     */
    public Item bindItem(ListView list, Object value, int index, boolean focused) 
    {
    	// A value that is not an AdSummary keeps the text from the previous row it rendered.
    	setFocused(focused);
    	
    	if (value instanceof AdSummary)
    	{
    		AdSummary ad = (AdSummary)value;
    		titleLabel.setText(ad.getTitle());
    	}
		
       	return this;
    }
    
    public Item getPlaceholder() 
    {
    	return this.placeholder;
    }
}
