package unnamed;

final class EventTask implements Runnable {

    private SearchScreen screen;
    private final SavedSearch search;
    private final WaitDialog dialog;

    EventTask(SearchScreen screen, SavedSearch search, WaitDialog dialog) {
        this.screen = screen;
        this.search = search;
        this.dialog = dialog;
    }

    /**
     * The wait dialog is handed to CommEngine.requestSearchAds with the SavedSearch.
     */
    public void run() {
        screen.app.getNetwork().requestSearchAds(search, dialog, true);

    }
}
