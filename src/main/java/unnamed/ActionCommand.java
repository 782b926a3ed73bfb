/*
 * A soft-key command tied to a ResultsScreen: when activated it consumes the event, then branches
 * on its id. Id 1 stamps the refresh time, clears the loading and pending flags, and reloads the
 * screen; id 2 opens details.
 */
package unnamed;

final class ActionCommand extends Command {
    private final ResultsScreen owner;
    
    ActionCommand(final ResultsScreen screen, final String textToDisplay, final int commandId) {
        super(textToDisplay, commandId);
        owner = screen;
    }


    /**
     * Called when the command is activated.
     *
     * @param event the action event
     */
    public void handleEvent(final CommandEvent event) {
        event.consume();
        
        switch (getId()) {
        case 1:
            // cancel and clean up
            owner.setLastRefresh(System.currentTimeMillis());
            owner.setLoading(false);
            owner.setPending(false);

            // reload
            owner.reload();

            break;

        case 2:
            event.consume();
            owner.openDetails();

            break;

        // Any other id does nothing here, but the event has already been consumed.
        default:
            break;
        }
    }
}
