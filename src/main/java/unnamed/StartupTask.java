package unnamed;

final class StartupTask implements Runnable {

    private SearchScreen screen;

    StartupTask(SearchScreen screen) {
        this.screen = screen;
    }

    /**
     * Shows a new results list on each run.
     */
    public void run() {
        screen.commands.navigateTo(new ResultsListView());

    }
}
