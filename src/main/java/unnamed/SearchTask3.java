package unnamed;

/**
 * Looks up ads based on a saved search object.
 */
final class SearchTask3 implements Runnable {

    private SearchScreen_Recent sv;
    private final SavedSearch q;
    private final WaitDialog d;

    SearchTask3(SearchScreen_Recent ac, SavedSearch q, WaitDialog d) {
        this.sv = ac;
        this.q  = q;
        this.d  = d;
    }

    /**
     * Runs on the task queue. It passes true as the third argument, where SearchTaskNoCache
     * passes false.
     */
    public void run() {
        sv.app.getNetwork().requestSearchAds(q, d, true);
    }
}
