package unnamed;

final class BinaryResponseHandler implements MessageSink {

	private ResultDetailsView owner;
	
	BinaryResponseHandler(ResultDetailsView owner, String source) {
		this.owner = owner;
	}

	public final void acceptText(String str) {

	}

	/**
	 * Only byte array results open a screen. Other objects and text are ignored.
	 */
	public final void accept(Object obj) {
		if (obj instanceof byte[]) {
			owner.screens.show(new BinaryContentScreen((byte[]) obj));
		}
	}
	
}
