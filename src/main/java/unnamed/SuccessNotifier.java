package unnamed;

/**
 * Runs on the UI thread and hands a result to the listener, if there is one.
 */
final class SuccessNotifier implements Runnable {
    private final ResponseListener listener;
    private final Object result;

    SuccessNotifier(CommEngine engine, ResponseListener listener, Object result) {
        this.listener = listener;
        this.result = result;
    }

    public void run() {
        if (listener != null) listener.onSuccess(null, result);
    }
}
