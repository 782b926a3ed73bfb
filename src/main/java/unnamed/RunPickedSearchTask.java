package unnamed;

/**
 * Same fetch as RunTypedSearchTask: item and wait dialog go to app.getNetwork().
 */
final class RunPickedSearchTask implements Runnable{
    private PopularSearchScreen screen;
    private final SavedSearch item;
    private final WaitDialog dialog;

    RunPickedSearchTask(PopularSearchScreen screen, SavedSearch item, WaitDialog dialog){
        this.screen = screen;
        this.item = item;
        this.dialog = dialog;
    }

    public
    void run(){
        this.screen.app.getNetwork().requestSearchAds(item, dialog, true);
    }
    }
