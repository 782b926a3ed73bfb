/*
 * Fetches the picture under key. run asks the controller for it with the app's credentials and
 * registers this object as the MessageSink. Either reply, text or object, calls the listener's
 * onFinished and then closes the screen's dialog; both steps are skipped when the listener is
 * null.
 */
package unnamed;

final class RequestTask2 implements MessageSink, Runnable {

    private final String key;
    private final Listener listener;
    private PictureEditScreen context;

    private RequestTask2(PictureEditScreen context, String key, Listener l, byte b) {
        this.context = context;
        this.key = key;
        this.listener = l;
    }

    public void run() {
        context.app.getController().requestPicture(key, context.app.getCredentials(), this);
    }

    public void acceptText(String text) {
        if (listener != null) {
            listener.onFinished();
            context.dialog.close();
        }
    }

    public void accept(Object o) {
        if (listener != null) {
            listener.onFinished();
            context.dialog.close();
        }
    }

    RequestTask2(PictureEditScreen context, String key, Listener l) {
        this(context, key, l, (byte) 0);
    }
}
