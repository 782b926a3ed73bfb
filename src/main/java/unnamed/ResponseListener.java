package unnamed;

/**
 * Receives the reply of a CommEngine request: the parsed result, or an error message (may be null).
 */
public interface ResponseListener {
    void onSuccess(Request request, Object result);

    void onFailure(String message);
}
