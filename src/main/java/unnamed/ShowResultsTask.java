package unnamed;

/**
 * Used to display ads in SearchView.
 */
final class ShowResultsTask implements Runnable {
    
    private SearchView sv;
    
    ShowResultsTask(SearchView sv) {
        this.sv = sv;
    }

    /**
     * Opens a new results screen, which reads the stored search results itself.
     */
    public void run() {
        sv.commands.show(new ResultsListView());
    }

}
