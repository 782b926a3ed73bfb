/*
 * Runs on the task queue and downloads one URL for the callback. The view is used only to reach
 * the app's network.
 */
package unnamed;

final class LoadImageTask implements Runnable {

    private ResultDetailsView rdv;

    private final String url;
    private final ResponseListener callback;

    LoadImageTask(ResultDetailsView rdv, String url, ResponseListener callback) {
        this.rdv = rdv;
        this.url = url;
        this.callback = callback;
    }

    public void run() {
        this.rdv.app.getNetwork().downloadFile(url, callback);
    }
}
