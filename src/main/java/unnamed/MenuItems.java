/*
 * Builds the application's shared menu commands from localized strings, most with an icon looked
 * up through the same strings object. The static fields stay null until init runs, so init must be
 * called before any menu reads them. A repeat call replaces every stored field with a new Command.
 */
package unnamed;

/**
 * Menu items shared across the application.
 */
public final class MenuItems {
    /**
     * Read during class initialisation, so ApplicationCore's strings must exist before MenuItems is
     * first used.
     */
    private static final LocalizedStrings strings = ApplicationCore.getInstance().getI18n();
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

    public static void init() {
        exitItem = new Command(strings.getString("txt_exit"), strings.getImage("exit_icon"));
        backItem = new Command(strings.getString("txt_back"), strings.getImage("back_icon"));

        createAdItem = new Command(strings.getString("title_create_ad"), strings.getImage("create_ad_icon"));
        watchlistItem = new Command(strings.getString("txt_watchlist"), strings.getImage("watchlist_icon"));
        new Command(strings.getString("title_search"), strings.getImage("search_icon"));
        aboutItem = new Command(strings.getString("title_about"), strings.getImage("info_icon"));

        myAdsItem = new Command(strings.getString("txt_myads"), strings.getImage("spanner_icon"));
        manageAdsItem = new Command(strings.getString("txt_manage_ads"), strings.getImage("gears_icon"));
        // Edit, remove and delete commands are built from a label alone, with no icon.
        editAdItem = new Command(strings.getString("txt_edit_ad"));
        removeAdItem = new Command(strings.getString("txt_remove_ad"));

        deleteItem = new Command(strings.getString("txt_delete"));
    }
}
