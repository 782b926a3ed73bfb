package unnamed;

/**
 * Runs on the UI thread and hands an error message to the listener, if there is one.
 */
final class ErrorNotifier implements Runnable {
    private final ResponseListener listener;
    private final String error;

    ErrorNotifier(CommEngine engine, ResponseListener listener, String error) {
        this.listener = listener;
        this.error = error;
    }

    public void run() {
        if (listener != null) listener.onFailure(error);
    }
}
