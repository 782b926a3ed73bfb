package unnamed;

final class OpenNearbyResultsTask implements Runnable {

	private PositionSearchScreen owner;

    OpenNearbyResultsTask(PositionSearchScreen owner) {
		this.owner = owner;
    }

    /**
     * Handed to a WaitDialog. It opens the result list.
     */
    public void run() {
        owner.commands.navigateTo((new ResultsListView()));
    }
}
