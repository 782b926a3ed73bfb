package unnamed;

/**
 * Runnable wrapping a single server fetch for the given request.
 */
final class  ReloadTask implements Runnable{
    private PopularSearchScreen screen;
    private final PopularSearchDialog request;

    ReloadTask(PopularSearchScreen screen, PopularSearchDialog request){
        this.screen = screen;
        this.request = request;
    }

    public
    void run(){
        this.screen.app.getNetwork().requestSearchList(false, request);
    }
    }
