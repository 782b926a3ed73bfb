package unnamed;

final class SearchTaskNoCache implements Runnable {

    private SearchScreen_Recent sv;
    private final SavedSearch q;
    private final WaitDialog dialog;

    SearchTaskNoCache(SearchScreen_Recent ac, SavedSearch q, WaitDialog d) {
        this.sv     = ac;
        this.q      = q;
        this.dialog = d;
    }

    /**
     * Passes false as the third argument, where SearchTask3 passes true.
     */
    public void run() {
        sv.app.getNetwork().requestSearchAds(q, dialog, false);
    }
}
