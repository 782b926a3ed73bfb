package unnamed;

/**
 * Runnable wrapping a single server fetch for the given request.
 */
final class  ReloadTask implements Runnable{
    private SearchScreen3 owner;
    private final PopularSearchDialog request;

    ReloadTask(SearchScreen3 owner, PopularSearchDialog request){
        this.owner = owner;
        this.request = request;
    }

    public
    void run(){
        this.owner.app.getNetwork().requestSearchList(false, request);
    }
    }
