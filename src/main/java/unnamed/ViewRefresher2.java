package unnamed;

/**
 * Given to the wait dialog of a text search; opens the results list.
 */
final class ViewRefresher2 implements Runnable {
    
    private SearchView view;
    
    ViewRefresher2(SearchView view) {
        this.view = view;
    }

    public final void run() {
        view.commands.navigateTo(new ResultsListView());
    }
    
}
