package unnamed;

/**
 * Every run pushes a new results list and reuses nothing.
 */
final class ShowMenuTask2 implements Runnable{
    private PopularSearchScreen screen;

    /**
     * Shows the results list
     */
    ShowMenuTask2(PopularSearchScreen screen){
        this.screen = screen;
    }

    public
    void run(){
        ViewNavigator.getInstance().navigateTo(new ResultsListView());
    }
    }
