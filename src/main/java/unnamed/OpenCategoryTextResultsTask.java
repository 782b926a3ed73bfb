/*
 * Opens a new results list through the search view's navigator; it is given to the text search
 * wait dialog.
 */
package unnamed;

final class OpenCategoryTextResultsTask implements Runnable {
    
    private SearchView view;
    
    OpenCategoryTextResultsTask(SearchView view) {
        this.view = view;
    }

    public final void run() {
        view.navigator.navigateTo(new ResultsListView());
    }
    
}
