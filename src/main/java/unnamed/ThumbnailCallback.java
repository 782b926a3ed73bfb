/*
 * Opens downloaded picture bytes in an ImageScreen through the details view's navigator. Failures
 * and results that are not bytes do nothing.
 */
package unnamed;

final class ThumbnailCallback implements ResponseListener {

    private ResultDetailsView rdv;

    ThumbnailCallback(ResultDetailsView rdv, String url) {
        this.rdv = rdv;
    }
    
    public void onFailure(String s) {
    }
    
    public void onSuccess(Request request, Object result) {
        if(result instanceof byte[]) {
            rdv.navigator.navigateTo(new ImageScreen((byte[])result));
        }
    }
}
