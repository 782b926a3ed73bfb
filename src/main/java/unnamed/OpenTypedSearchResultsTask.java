/*
 * Runnable that, when run, navigates to a new ResultsListView through the ViewNavigator singleton.
 */
package unnamed;

final class OpenTypedSearchResultsTask implements Runnable{
    private PopularSearchScreen screen;

    /**
     * Shows the results list
     */
    OpenTypedSearchResultsTask(PopularSearchScreen screen){
        this.screen = screen;
    }

    public
    void run(){
        ViewNavigator.getInstance().navigateTo(new ResultsListView());
    }
    }
