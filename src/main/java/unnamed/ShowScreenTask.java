package unnamed;

final class ShowScreenTask implements Runnable{
    private SearchScreen3 screen;

    /**
     * Shows the result view
     */
    ShowScreenTask(SearchScreen3 screen){
        this.screen = screen;
    }

    public
    void run(){
        ViewNavigator.getInstance().navigateTo(new ResultsListView());
    }
    }
