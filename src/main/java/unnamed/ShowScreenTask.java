package unnamed;

final class ShowScreenTask implements Runnable{
    private PopularSearchScreen screen;

    /**
     * Shows the result view
     */
    ShowScreenTask(PopularSearchScreen screen){
        this.screen = screen;
    }

    public
    void run(){
        ViewNavigator.getInstance().navigateTo(new ResultsListView());
    }
    }
