package unnamed;

/**
 * Runnable wrapping a single server fetch, reported to the given dialog.
 */
final class  ReloadTask implements Runnable{
    private PopularSearchScreen screen;
    private final PopularSearchDialog dialog;

    ReloadTask(PopularSearchScreen screen, PopularSearchDialog dialog){
        this.screen = screen;
        this.dialog = dialog;
    }

    public
    void run(){
        this.screen.app.getNetwork().requestSearchList(false, dialog);
    }
    }
