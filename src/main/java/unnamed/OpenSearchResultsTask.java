package unnamed;

final class OpenSearchResultsTask implements Runnable {

    private SearchScreen owner;

    OpenSearchResultsTask(SearchScreen owner) {
        this.owner = owner;
    }

    /**
     * Handed to a WaitDialog. It opens the result list.
     */
    public void run() {
        owner.commands.navigateTo((new ResultsListView()));
    }
}
