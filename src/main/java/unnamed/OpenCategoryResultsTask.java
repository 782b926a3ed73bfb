/*
 * Opens a new results list through the search view's navigator; it is given to the category search
 * wait dialog.
 */
package unnamed;

final class OpenCategoryResultsTask implements Runnable {
    
    private SearchView view;
    
    OpenCategoryResultsTask(SearchView view) {
        this.view = view;
    }

    public final void run() {
        view.navigator.navigateTo(new ResultsListView());
    }
    
}
