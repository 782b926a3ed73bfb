package unnamed;

final class RequestTask implements Runnable {
    private final String key;
    private final MessageSink listener;
    private ResultDetailsView owner;
    
    RequestTask(final ResultDetailsView owner, final String markId, final MessageSink listener) {
        this.owner = owner;
        this.key = markId;
        this.listener = listener;
    }

    /**
     * Sends the request for the stored key, with results going to the listener given at
     * construction.
     */
    public final void run() {
        owner.app.getServer().request(key, listener);
    }
}
