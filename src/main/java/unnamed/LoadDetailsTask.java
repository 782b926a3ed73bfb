/*
 * Runs on the task queue and downloads the ad's picture URL, with the given wait dialog receiving
 * the response.
 */
package unnamed;

final class LoadDetailsTask implements Runnable {

    private ResultsListView rlv;

    private final Ad ad;
    private final WaitDialog dialog;

    LoadDetailsTask(ResultsListView rlv, Ad ad, WaitDialog wait) {
        this.rlv = rlv;
        this.ad = ad;
        this.dialog = wait;
    }

    public void run() {
        this.rlv.app.getNetwork().downloadFile(this.ad.getPictureUrl(), this.dialog);
    }
}
