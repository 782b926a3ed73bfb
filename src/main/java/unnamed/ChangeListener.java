package unnamed;

/**
 * Told when a property of a Style changes.
 */
public interface ChangeListener {
    void styleChanged(String property, Style source);
}
