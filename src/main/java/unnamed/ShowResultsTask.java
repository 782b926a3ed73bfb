package unnamed;

/**
 * Opens the results list for RecentSearchScreen.
 */
final class ShowResultsTask implements Runnable {
    
    private RecentSearchScreen sv;
    
    ShowResultsTask(RecentSearchScreen sv) {
        this.sv = sv;
    }

    /**
     * Opens a new results screen, which reads the stored search results itself.
     */
    public void run() {
        sv.navigator.navigateTo(new ResultsListView());
    }

}
