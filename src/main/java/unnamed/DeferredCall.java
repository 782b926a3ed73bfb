/*
 * Holds a sink and a string; running it passes the string to acceptText.
 */
package unnamed;

final class DeferredCall implements Runnable {
	private final String text;
	private final MessageSink target;

	DeferredCall(CommEngine engine, MessageSink sink, String msg) {
		target = sink;
		text = msg;
	}

	public final void run() {
		target.acceptText(text);
	}
}
