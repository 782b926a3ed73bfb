package unnamed;

/**
 * Fetches item through the owner's server, passing the wait dialog along with it.
 */
final class DialogTask implements Runnable{
    private SearchScreen3 owner;
    private final SavedSearch item;
    private final WaitDialog dialog;

    DialogTask(SearchScreen3 owner, SavedSearch item, WaitDialog waitDialog){
        this.owner = owner;
        this.item = item;
        this.dialog = waitDialog;
    }

    public
    void run(){
        this.owner.app.getNetwork().requestSearchAds(item, dialog, true);
    }
    }
