package unnamed;

/**
 * Same fetch as DialogTask: item and wait dialog go to the owner's server.
 */
final class AlertTask implements Runnable{
    private SearchScreen3 owner;
    private final SavedSearch item;
    private final WaitDialog dialog;

    AlertTask(SearchScreen3 owner, SavedSearch item, WaitDialog dialog){
        this.owner = owner;
        this.item = item;
        this.dialog = dialog;
    }

    public
    void run(){
        this.owner.app.getNetwork().requestSearchAds(item, dialog, true);
    }
    }
