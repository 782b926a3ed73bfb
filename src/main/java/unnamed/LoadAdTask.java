package unnamed;

final class LoadAdTask implements Runnable {

    private ResultDetailsView rdv;

    private final Ad ad;
    private final ResponseListener callback;

    LoadAdTask(ResultDetailsView rdv, Ad ad, ResponseListener callback) {
        this.rdv = rdv;
        this.ad = ad;
        this.callback = callback;
    }

    /**
     * Requests the ad's details. The callback given by ResultDetailsView.show() then fills the image list.
     */
    public void run() {
        this.rdv.app.getNetwork().requestAdPicturesList(this.ad, this.callback);
    }

}
