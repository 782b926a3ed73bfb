package unnamed;

final class ShowResultsTask2 implements Runnable {
    
    private SearchView sv;
    
    ShowResultsTask2(SearchView sv) {
        this.sv = sv;
    }

    /**
     * Opens a new results screen built from the stored search results.
     */
    public void run() {
        sv.commands.show(new ResultsListView());
    }

}
