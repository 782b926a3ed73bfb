package unnamed;

final class ShowResultsTask2 implements Runnable {
    
    private RecentSearchScreen sv;
    
    ShowResultsTask2(RecentSearchScreen sv) {
        this.sv = sv;
    }

    /**
     * Opens a new results screen built from the stored search results.
     */
    public void run() {
        sv.navigator.navigateTo(new ResultsListView());
    }

}
