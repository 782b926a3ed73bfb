package unnamed;

/**
 * Same fetch as DialogTask: item and wait dialog go to the screen's server.
 */
final class AlertTask implements Runnable{
    private PopularSearchScreen screen;
    private final SavedSearch item;
    private final WaitDialog dialog;

    AlertTask(PopularSearchScreen screen, SavedSearch item, WaitDialog dialog){
        this.screen = screen;
        this.item = item;
        this.dialog = dialog;
    }

    public
    void run(){
        this.screen.app.getNetwork().requestSearchAds(item, dialog, true);
    }
    }
