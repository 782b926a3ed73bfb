/*
 * Holds a title and sort settings plus one of three shapes chosen by factory: plain (type 0), a
 * GeoPoint with an order (type 1), or a category (type 2). Callers read getType to know which of
 * getExtra/getOrder or getCategoryId holds data. The private constructor leaves the three create
 * methods as the only way to build one.
 */
package unnamed;

public final class AdSummary {

    /**
     * Every factory overwrites both sort defaults, so they never survive, not even when null is
     * passed in.
     */
    private String sortOrder="desc";
    private String sortBy="date";
    private Category category;
    private int type;
    private String title;
    private GeoPoint extra;
	private int order;

    public static AdSummary create(String title,
    		String sortBy, String sortOrder)
    {
    	AdSummary ad=new AdSummary();

        ad.sortOrder=sortOrder;
        ad.sortBy=sortBy;

        ad.title=title;
        ad.type=0;

    	return ad;
    }

    public static AdSummary create(String title,GeoPoint extra,int order,
    		String sortBy, String sortOrder)
    {
    	AdSummary ad=new AdSummary();

        ad.sortOrder=sortOrder;
        ad.sortBy=sortBy;

        ad.title=title;
        ad.extra=extra;
        ad.order=order;
        ad.type=1;

    	return ad;
    }

    public static AdSummary create(String title,Category category,
    		String sortBy, String sortOrder)
    {
    	AdSummary ad=new AdSummary();

        ad.sortOrder=sortOrder;
        ad.sortBy=sortBy;
        ad.category=category;

        ad.title=title;
        ad.type=2;

    	return ad;
    }
    
    private AdSummary() {
	}
    public String getSortOrder(){
        return this.sortOrder;
    }

    public String getSortBy(){
        return this.sortBy;
    }

    /**
     * Only the type 2 factory sets category, so on any other instance this throws
     * NullPointerException.
     */
    public String getCategoryId(){
        return this.category.getKey();
    }

    public int getType(){
        return this.type;
    }

    public String getTitle(){
        return this.title;
    }
    public GeoPoint getExtra(){
        return this.extra;
    }
    public int getOrder(){
        return this.order;
    }
}
