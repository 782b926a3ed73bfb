package unnamed;

final class OpenSearchResultsFallbackTask implements Runnable {

    private SearchScreen owner;

    OpenSearchResultsFallbackTask(SearchScreen owner) {
        this.owner = owner;
    }

    /**
     * Handed to a WaitDialog. It opens the result list.
     */
    public void run() {
        owner.commands.navigateTo((new ResultsListView()));
    }
}
