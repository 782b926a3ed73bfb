/*
 * Deferred download job: when run, it asks the view's application network to fetch the stored URL
 * and report to the listener.
 */
package unnamed;

final class RequestTask implements Runnable {
    private final String key;
    private final ResponseListener listener;
    private ResultDetailsView view;
    
    RequestTask(final ResultDetailsView view, final String url, final ResponseListener listener) {
        this.view = view;
        this.key = url;
        this.listener = listener;
    }

    public final void run() {
        view.app.getNetwork().downloadFile(key, listener);
    }
}
