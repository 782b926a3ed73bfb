package unnamed;

final class RunSearchTask implements Runnable {

    private SearchScreen screen;
    private final SavedSearch predicate;
    private final WaitDialog dialog;

    RunSearchTask(SearchScreen screen, SavedSearch predicate, WaitDialog dialog) {
        this.screen = screen;
        this.predicate = predicate;
        this.dialog = dialog;
    }

    /**
     * Runs on the task queue. The dialog receives the search results.
     */
    public void run() {
        screen.app.getNetwork().requestSearchAds(predicate, dialog, true);
    }
}
