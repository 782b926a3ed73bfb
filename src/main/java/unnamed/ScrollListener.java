package unnamed;

/**
 * Observes changed positions and defines responses thereof.
 */
public interface ScrollListener {
    /**
     * Respond to a change in the scroll position.
     */

    void selectionChanged(int oldIndex, int newIndex);
}
