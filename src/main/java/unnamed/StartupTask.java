package unnamed;

final class StartupTask implements Runnable {

    private SearchScreen host;

    StartupTask(SearchScreen selector) {
        this.host = selector;
    }

    /**
     * Shows a new results list on each run.
     */
    public void run() {
        host.commands.navigateTo(new ResultsListView());

    }
}
