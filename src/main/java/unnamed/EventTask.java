package unnamed;

final class EventTask implements Runnable {

    private SearchScreen host;
    private final SavedSearch request;
    private final WaitDialog response;

    EventTask(SearchScreen selector, SavedSearch request, WaitDialog response) {
        this.host = selector;
        this.request = request;
        this.response = response;
    }

    /**
     * The wait dialog is handed to the controller together with the ad summary.
     */
    public void run() {
        host.app.getNetwork().requestSearchAds(request, response, true);

    }
}
