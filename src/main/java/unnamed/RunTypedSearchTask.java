package unnamed;

/**
 * Fetches item through app.getNetwork(), passing the wait dialog along with it.
 */
final class RunTypedSearchTask implements Runnable{
    private PopularSearchScreen screen;
    private final SavedSearch item;
    private final WaitDialog dialog;

    RunTypedSearchTask(PopularSearchScreen screen, SavedSearch item, WaitDialog waitDialog){
        this.screen = screen;
        this.item = item;
        this.dialog = waitDialog;
    }

    public
    void run(){
        this.screen.app.getNetwork().requestSearchAds(item, dialog, true);
    }
    }
