package unnamed;

/**
 * Used to display ads in SearchView.
 */
final class ShowResultsTask implements Runnable {
    
    private SearchScreen_Recent sv;
    
    ShowResultsTask(SearchScreen_Recent sv) {
        this.sv = sv;
    }

    /**
     * Opens a new results screen, which reads the stored search results itself.
     */
    public void run() {
        sv.commands.navigateTo(new ResultsListView());
    }

}
