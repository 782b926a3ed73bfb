/*
 * Shows a dialog with up to two commands and reports whether the OK command was the one chosen.
 */
package unnamed;

import java.util.Vector;

/**
 * Dialog for confirmation messages.
 */
public final class ConfirmDialog extends AlertDialog {

    public static boolean showDialog(String title, String text, int type,
            String okLabel, String cancelLabel, long timeout) {
        
        Command okCommand = new Command(okLabel);
        Command cancelCommand = new Command(cancelLabel);

        // A null label leaves that command out, so a null cancelLabel gives a one-button dialog.
        Vector commands = new Vector(2);
        if (okLabel != null)
            commands.addElement(okCommand);
        if (cancelLabel != null)
            commands.addElement(cancelCommand);
        Command[] cmdArray = new Command[commands.size()];
        commands.copyInto(cmdArray);

        // The text goes into a non-focusable TextArea with no border or background image, so it
        // reads as plain text.
        Item message = new TextArea(text);
        message.setFocusable(false);
        message.getStyle().setBorder(null);
        message.getStyle().setBgImage(null);
        
        Command selectedCommand = show(title, message, cmdArray, type,
                null, timeout);
        
        // The result is compared by identity with okCommand, so Cancel, a null result or any other
        // command gives false.
        if (selectedCommand == okCommand) {
            return true;
        }
        return false;
    }
}
