/*
 * Opens a newly built ResultsListView through the shared ViewNavigator each time it runs.
 */
package unnamed;

final class OpenPickedSearchResultsTask implements Runnable{
    private PopularSearchScreen screen;

    /**
     * Shows the result view
     */
    OpenPickedSearchResultsTask(PopularSearchScreen screen){
        this.screen = screen;
    }

    public
    void run(){
        ViewNavigator.getInstance().navigateTo(new ResultsListView());
    }
    }
