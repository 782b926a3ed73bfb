package unnamed;

final class RunNearbySearchTask implements Runnable {

	private PositionSearchScreen screen;
	private final SavedSearch predicate;
	private final WaitDialog dialog;

    RunNearbySearchTask(PositionSearchScreen screen, SavedSearch predicate, WaitDialog dialog) {
		this.screen = screen;
		this.predicate = predicate;
		this.dialog = dialog;
    }

    /**
     * Runs on the task queue. The dialog receives the results of the nearby search.
     */
    public void run() {
        screen.app.getNetwork().requestSearchAds(predicate, dialog, true);
    }
}
