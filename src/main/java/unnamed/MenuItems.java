package unnamed;

/**
 * Menu items shared across the application.
 */
public final class MenuItems {
    /**
     * Read during class initialisation, so ApplicationCore's config must exist before MenuItems is
     * first used.
     */
    private static final ResourceManager config = ApplicationCore.getInstance().getConfig();
    static ListEntry exitItem;
    static ListEntry backItem;

    static ListEntry createAdItem;
    static ListEntry watchlistItem;
    static ListEntry aboutItem;

    static ListEntry myAdsItem;
    static ListEntry manageAdsItem;
    static ListEntry editAdItem;
    static ListEntry removeAdItem;

    static ListEntry deleteItem;

    /**
     * Must run before any item field is read, since they stay null until then. Calling it again
     * replaces every entry with a new instance.
     */
    public static void init() {
        exitItem = new ListEntry(config.getString("txt_exit"), config.getDrawable("exit_icon"));
        backItem = new ListEntry(config.getString("txt_back"), config.getDrawable("back_icon"));

        createAdItem = new ListEntry(config.getString("title_create_ad"), config.getDrawable("create_ad_icon"));
        watchlistItem = new ListEntry(config.getString("txt_watchlist"), config.getDrawable("watchlist_icon"));
        new ListEntry(config.getString("title_search"), config.getDrawable("search_icon"));
        aboutItem = new ListEntry(config.getString("title_about"), config.getDrawable("info_icon"));

        myAdsItem = new ListEntry(config.getString("txt_myads"), config.getDrawable("spanner_icon"));
        manageAdsItem = new ListEntry(config.getString("txt_manage_ads"), config.getDrawable("gears_icon"));
        // The edit, remove and delete entries are created without an icon.
        editAdItem = new ListEntry(config.getString("txt_edit_ad"));
        removeAdItem = new ListEntry(config.getString("txt_remove_ad"));

        deleteItem = new ListEntry(config.getString("txt_delete"));
    }
}
