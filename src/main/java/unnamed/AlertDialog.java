package unnamed;

import java.util.Vector;

public final class AlertDialog extends Listener {
    /**
     * Shows a confirm dialog, asking for a Yes or No question
     *
     * @param title Dialog title
     * @param message Dialog text
     * @param type The dialog type
     * @param yesButtonTitle text for the Yes button
     * @param noButtonTitle optional text for the No button
     * @param timeout optional timeout
     * @return true if the positive button was pressed
     */
    public static boolean showConfirmDialog(final String title, final String message, final int type, final String yesButtonTitle, final String noButtonTitle, final long timeout) {
        // Both entries are always built. A null title only keeps its entry out of the dialog.
        ListEntry positive = new ListEntry(yesButtonTitle);
        ListEntry negative = new ListEntry(noButtonTitle);
        Vector entries = new Vector(2);

        if (yesButtonTitle != null) {
            entries.addElement(positive);
        }

        if (noButtonTitle != null) {
            entries.addElement(negative);
        }

        ListEntry[] entryArray = new ListEntry[entries.size()];
        entries.copyInto(entryArray);
        // create dialog
        Item dialogMessage = new TextArea(message);
        dialogMessage.setFocusable(false);
        dialogMessage.getWidget().setHandle((Border) null);
        dialogMessage.getWidget().setHandle((ByteCodec) null);
        ListEntry action = showDialog(title, dialogMessage, entryArray, type, null, timeout);

        // Compared by reference. The negative entry or any other result, including null, gives
        // false.
        if (action == positive) {
            return true;
        }

        return false;
    }

}
