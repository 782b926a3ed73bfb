package unnamed;

final class RunSearchTask implements Runnable {

    private SearchScreen owner;
    private final SavedSearch predicate;
    private final WaitDialog dialog;

    RunSearchTask(SearchScreen owner, SavedSearch predicate, WaitDialog dialog) {
        this.owner = owner;
        this.predicate = predicate;
        this.dialog = dialog;
    }

    /**
     * Runs on the task queue. The dialog receives the search results.
     */
    public void run() {
        owner.app.getNetwork().requestSearchAds(predicate, dialog, true);
    }
}
