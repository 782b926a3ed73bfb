package unnamed;

final class RunNearbySearchTask implements Runnable {

	private PositionSearchScreen owner;
	private final SavedSearch predicate;
	private final WaitDialog dialog;

    RunNearbySearchTask(PositionSearchScreen owner, SavedSearch predicate, WaitDialog dialog) {
		this.owner = owner;
		this.predicate = predicate;
		this.dialog = dialog;
    }

    /**
     * Runs on the task queue. The dialog receives the results of the nearby search.
     */
    public void run() {
        owner.app.getNetwork().requestSearchAds(predicate, dialog, true);
    }
}
