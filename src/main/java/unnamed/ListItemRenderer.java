package unnamed;

/**
 * List renderer that shows a search icon, the title of the entry and an arrow.
 */
public final class ListItemRenderer extends Container implements ViewBinder{
    private ResourceManager category;
    private Label thumbLabel;
    private Label searchIcon;
    private Label arrowIcon;
    private Label titleLabel;
    
    /**
     * Built once. bindItem returns this same container for every row.
     */
    public ListItemRenderer() 
    {
    	this.category = ApplicationCore.getInstance().getConfig();
    	this.thumbLabel = new Label();
    	this.searchIcon = new Label(this.category.getDrawable("search_grn"));
    	this.arrowIcon = new Label(this.category.getDrawable("right_arrow"));
    	this.titleLabel = new Label("");
    	
    	titleLabel.getStyle().setTransparency(100);
        setLayout(new BorderLayoutManager());
        
        arrowIcon.getStyle().setTransparency(0);
        searchIcon.getStyle().setTransparency(0);
        thumbLabel.getStyle().setTransparency(0);
        
        addComponent(BorderLayout.WEST, searchIcon);
        // The title text goes to thumbLabel in the centre. titleLabel is only returned by
        // getPlaceholder and is not added to the container.
        addComponent(BorderLayout.CENTER, thumbLabel);      
        addComponent(BorderLayout.EAST, arrowIcon);
        
        getStyle().setBgImage(category.getDrawable("listitem_bg"));
        getSelectedStyle().setBgImage(category.getDrawable("listitem_bg_sel"));
    }

    /**
     * @inheritDoc
     */
    public Item bindItem(ListView list, Object value, int index, boolean isSelected) 
    {
    	// A value that is not an AdSummary keeps the text from the previous row it rendered.
    	setFocused(isSelected);
    	
    	if (value instanceof AdSummary)
    	{
    		AdSummary ad = (AdSummary)value;
    		thumbLabel.setText(ad.getTitle());
    	}
		
       	return this;
    }
    
    public Item getPlaceholder() 
    {
    	return this.titleLabel;
    }
}
