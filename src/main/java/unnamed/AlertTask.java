package unnamed;

/**
 * Same fetch as DialogTask: item and wait dialog go to the owner's server.
 */
final class AlertTask implements Runnable{
    private SearchScreen3 owner;
    private final AdSummary item;
    private final WaitDialog dialog;

    AlertTask(SearchScreen3 owner, AdSummary item, WaitDialog dialog){
        this.owner = owner;
        this.item = item;
        this.dialog = dialog;
    }

    public
    void run(){
        this.owner.core.getServer().fetch(item, dialog);
    }
    }
