package unnamed;

final class ThumbnailCallback implements ResponseListener {

    private ResultDetailsView rdv;

    ThumbnailCallback(ResultDetailsView rdv, String filename) {
        this.rdv = rdv;
    }
    
    public void failure(String s) {
    }
    
    /**
     * Opens a full-screen view for byte payloads. Failures and other payloads do nothing.
     */
    public void success(Response result, Object data) {
        if(data instanceof byte[]) {
            rdv.commands.show(new ImageScreen((byte[])data));
        }
    }
}
