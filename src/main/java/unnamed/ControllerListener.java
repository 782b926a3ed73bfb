package unnamed;

/**
 * Told how far start-up has come, from 2 to 100.
 */
public interface ControllerListener {
    void onProgress(int percent);
}
