package unnamed;

final class RunPopularSearchTask implements Runnable {

    private SearchScreen owner;
    private final SavedSearch predicate;
    private final WaitDialog dialog;

    RunPopularSearchTask(SearchScreen owner, SavedSearch predicate, WaitDialog dialog) {
        this.owner = owner;
        this.predicate = predicate;
        this.dialog = dialog;
    }

    /**
     * Runs on the task queue. The dialog receives the results of the popular search.
     */
    public void run() {
        owner.app.getNetwork().requestSearchAds(predicate, dialog, true);
    }
}
