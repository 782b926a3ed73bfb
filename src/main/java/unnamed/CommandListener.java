package unnamed;

/**
 * A listener interface for notifying an action from the user
 */
public interface CommandListener {
    /**
     * Called with the event describing the user's action.
     */
    public void handleEvent(CommandEvent ev);
}
