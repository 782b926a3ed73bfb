package unnamed;

/**
 * Told when an item gains or loses the focus of its form.
 */
public interface FocusListener {
    void focusGained(Item c);

    void focusLost(Item c);
}
