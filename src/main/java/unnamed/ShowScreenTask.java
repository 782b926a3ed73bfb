package unnamed;

final class ShowScreenTask implements Runnable{
    private SearchScreen3 owner;

    /**
     * Shows the result view
     */
    ShowScreenTask(SearchScreen3 owner){
        this.owner = owner;
    }

    public
    void run(){
        ViewNavigator.getInstance().navigateTo(new ResultsListView());
    }
    }
