package unnamed;

final class RequestTask implements Runnable {
    private final String key;
    private final ResponseListener listener;
    private ResultDetailsView owner;
    
    RequestTask(final ResultDetailsView owner, final String markId, final ResponseListener listener) {
        this.owner = owner;
        this.key = markId;
        this.listener = listener;
    }

    /**
     * Sends the request for the stored key, with results going to the listener given at
     * construction.
     */
    public final void run() {
        owner.app.getNetwork().downloadFile(key, listener);
    }
}
