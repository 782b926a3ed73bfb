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
     * Built once. getComponent returns this same container for every row.
     */
    public ListItemRenderer() 
    {
    	this.category = ApplicationCore.getInstance().getConfig();
    	this.thumbLabel = new Label();
    	this.searchIcon = new Label(this.category.getDrawable("search_grn"));
    	this.arrowIcon = new Label(this.category.getDrawable("right_arrow"));
    	this.titleLabel = new Label("");
    	
    	titleLabel.ae().c(100);
        a(new BorderLayoutManager());
        
        arrowIcon.ae().c(0);
        searchIcon.ae().c(0);
        thumbLabel.ae().c(0);
        
        a("West", searchIcon);
        // The title text goes to thumbLabel in the centre. titleLabel is only returned by
        // getPlaceholder and is not added to the container.
        a("Center", thumbLabel);      
        a("East", arrowIcon);
        
        ae().a(category.getDrawable("listitem_bg"));
        ag().a(category.getDrawable("listitem_bg_sel"));
    }

    /**
     * @inheritDoc
     */
    public Item bindItem(ListView list, Object value, int index, boolean isSelected) 
    {
    	// A value that is not an AdSummary keeps the text from the previous row it rendered.
    	j(isSelected);
    	
    	if (value instanceof AdSummary)
    	{
    		AdSummary ad = (AdSummary)value;
    		thumbLabel.a(ad.getTitle());
    	}
		
       	return this;
    }
    
    public Item getPlaceholder() 
    {
    	return this.titleLabel;
    }
}
