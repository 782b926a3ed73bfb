/*
 * Opens an ImageScreen on the owner's navigator when a request succeeds with a byte array;
 * failures and other results are ignored.
 */
package unnamed;

final class BinaryResponseHandler implements ResponseListener {

	private ResultDetailsView owner;
	
	BinaryResponseHandler(ResultDetailsView owner, String source) {
		this.owner = owner;
	}

	public final void onFailure(String str) {

	}

	public final void onSuccess(Request req, Object obj) {
		if (obj instanceof byte[]) {
			owner.navigator.navigateTo(new ImageScreen((byte[]) obj));
		}
	}
	
}
