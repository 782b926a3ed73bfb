package unnamed;

final class RunPopularSearchTask implements Runnable {

    private SearchScreen screen;
    private final SavedSearch predicate;
    private final WaitDialog dialog;

    RunPopularSearchTask(SearchScreen screen, SavedSearch predicate, WaitDialog dialog) {
        this.screen = screen;
        this.predicate = predicate;
        this.dialog = dialog;
    }

    /**
     * Runs on the task queue. The dialog receives the results of the popular search.
     */
    public void run() {
        screen.app.getNetwork().requestSearchAds(predicate, dialog, true);
    }
}
