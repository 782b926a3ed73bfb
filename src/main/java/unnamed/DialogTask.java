package unnamed;

/**
 * Fetches item through the owner's server, passing the wait dialog along with it.
 */
final class DialogTask implements Runnable{
    private SearchScreen3 owner;
    private final AdSummary item;
    private final WaitDialog dialog;

    DialogTask(SearchScreen3 owner, AdSummary item, WaitDialog waitDialog){
        this.owner = owner;
        this.item = item;
        this.dialog = waitDialog;
    }

    public
    void run(){
        this.owner.core.getServer().fetch(item, dialog);
    }
    }
