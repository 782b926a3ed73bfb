/*
 * Holds the shared command objects that views add to their forms and compare by identity in their
 * handlers. The string table is taken when the class is first used, so ApplicationCore.create must
 * have run before then. Every field stays null until init runs.
 */
package unnamed;

public final class Commands {
    
    /**
     * Read when the class is first loaded; if ApplicationCore has no instance yet, this throws and
     * the class cannot load.
     */
    private static final LocalizedStrings strings = ApplicationCore.getInstance().getI18n();
    
    static Command exitCommand;
    static Command backCommand;
    static Command createAdCommand;
    static Command watchlistCommand;
    static Command aboutCommand;
    static Command myAdsCommand;
    static Command manageAdsCommand;
    static Command editAdCommand;
    static Command removeAdCommand;
    static Command deleteCommand;
    static Command marketCommand;
    static Command addNewCommand;
    static Command saveCommand;
    static Command clearCommand;
    static Command selectMarketCommand;
    static Command clearHistoryCommand;
    static Command newWatchCommand;
    static Command saveWatchCommand;
    static Command viewCommand;
    static Command doneCommand;
    static Command selectCommand;
    
    /**
     * Must run before any view is built, because views add these fields to their forms directly.
     */
    public static void init() {
        exitCommand = new Command(strings.getString("txt_exit"), strings.getImage("exit_icon"));
        backCommand = new Command(strings.getString("txt_back"), strings.getImage("back_icon"));
        createAdCommand = new Command(strings.getString("title_create_ad"));
        watchlistCommand = new Command(strings.getString("txt_watchlist"), strings.getImage("watchlist_icon"));
        new Command(strings.getString("title_search"), strings.getImage("search_icon"));
        aboutCommand = new Command(strings.getString("title_about"));
        myAdsCommand = new Command(strings.getString("txt_myads"), strings.getImage("spanner_icon"));
        manageAdsCommand = new Command(strings.getString("txt_manage_ads"));
        editAdCommand = new Command(strings.getString("txt_edit_ad"));
        removeAdCommand = new Command(strings.getString("txt_remove_ad"));
        deleteCommand = new Command(strings.getString("txt_delete"));
        addNewCommand = new Command(strings.getString("txt_add_new"));
        marketCommand = new Command(strings.getString("txt_market"));
        saveCommand = new Command(strings.getString("txt_save"));
        clearCommand = new Command(strings.getString("txt_clear"));
        // These five names are aliases of commands created above, so an identity check against
        // either name matches the same object.
        selectMarketCommand = marketCommand;
        clearHistoryCommand = clearCommand;
        newWatchCommand = addNewCommand;
        saveWatchCommand = saveCommand;
        viewCommand = editAdCommand;
        doneCommand = new Command(strings.getString("txt_done"));
        selectCommand = new Command(strings.getString("txt_select"));
    }
    
}
