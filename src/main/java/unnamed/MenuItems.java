package unnamed;

/**
 * Menu items shared across the application.
 */
public final class MenuItems {
    /**
     * Read during class initialisation, so ApplicationCore's config must exist before MenuItems is
     * first used.
     */
    private static final LocalizedStrings config = ApplicationCore.getInstance().getI18n();
    static Command exitItem;
    static Command backItem;

    static Command createAdItem;
    static Command watchlistItem;
    static Command aboutItem;

    static Command myAdsItem;
    static Command manageAdsItem;
    static Command editAdItem;
    static Command removeAdItem;

    static Command deleteItem;

    /**
     * Must run before any item field is read, since they stay null until then. Calling it again
     * replaces every entry with a new instance.
     */
    public static void init() {
        exitItem = new Command(config.getString("txt_exit"), config.getImage("exit_icon"));
        backItem = new Command(config.getString("txt_back"), config.getImage("back_icon"));

        createAdItem = new Command(config.getString("title_create_ad"), config.getImage("create_ad_icon"));
        watchlistItem = new Command(config.getString("txt_watchlist"), config.getImage("watchlist_icon"));
        new Command(config.getString("title_search"), config.getImage("search_icon"));
        aboutItem = new Command(config.getString("title_about"), config.getImage("info_icon"));

        myAdsItem = new Command(config.getString("txt_myads"), config.getImage("spanner_icon"));
        manageAdsItem = new Command(config.getString("txt_manage_ads"), config.getImage("gears_icon"));
        // The edit, remove and delete entries are created without an icon.
        editAdItem = new Command(config.getString("txt_edit_ad"));
        removeAdItem = new Command(config.getString("txt_remove_ad"));

        deleteItem = new Command(config.getString("txt_delete"));
    }
}
