package unnamed;

final class ThumbnailCallback implements ResponseListener {

    private ResultDetailsView rdv;

    ThumbnailCallback(ResultDetailsView rdv, String filename) {
        this.rdv = rdv;
    }
    
    public void onFailure(String s) {
    }
    
    /**
     * Opens a full-screen view for byte payloads. Failures and other payloads do nothing.
     */
    public void onSuccess(Request result, Object data) {
        if(data instanceof byte[]) {
            rdv.navigator.navigateTo(new ImageScreen((byte[])data));
        }
    }
}
