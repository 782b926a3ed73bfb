package unnamed;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class AlertDialog extends Form {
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
        Command positive = new Command(yesButtonTitle);
        Command negative = new Command(noButtonTitle);
        Vector entries = new Vector(2);

        if (yesButtonTitle != null) {
            entries.addElement(positive);
        }

        if (noButtonTitle != null) {
            entries.addElement(negative);
        }

        Command[] entryArray = new Command[entries.size()];
        entries.copyInto(entryArray);
        Item dialogMessage = new TextArea(message);
        dialogMessage.setFocusable(false);
        dialogMessage.getStyle().setBorder(null);
        dialogMessage.getStyle().setBgImage(null);
        Command action = show(title, dialogMessage, entryArray, type, null, timeout);

        // Compared by reference. The negative entry or any other result, including null, gives
        // false.
        if (action == positive) {
            return true;
        }

        return false;
    }

    public static final int TYPE_ALARM = 1;
    public static final int TYPE_CONFIRMATION = 2;
    public static final int TYPE_ERROR = 3;
    public static final int TYPE_INFO = 4;
    public static final int TYPE_WARNING = 5;

    private static final int MARGIN = 10;

    private Form previous;
    private boolean disposed = true;
    private boolean shown;
    private boolean dismissedEarly;
    private Command lastCommand;
    private int dialogType;
    private long timeout;

    public AlertDialog() {
        this(null);
    }

    public AlertDialog(String title) {
        super(title);
        setStyleName("Dialog");
        getTitleComponent().setStyleName("DialogTitle");
        getTitleComponent().setAlignment(CENTER);
    }

    /**
     * A modal message with an OK and an optional cancel button; true when OK was chosen.
     */
    public static boolean show(String title, String text, int type, ByteCodec icon, String okText, String cancelText) {
        return showConfirmDialog(title, text, type, okText, cancelText, 0);
    }

    public static boolean show(String title, String text, String okText, String cancelText) {
        return showConfirmDialog(title, text, TYPE_INFO, okText, cancelText, 0);
    }

    /**
     * Shows body with the commands on the soft keys and blocks until one is chosen (returned) or
     * the timeout (ms, 0 = none) ends it (null).
     */
    public static Command show(String title, Item body, Command[] cmds, int type, ByteCodec icon, long timeout) {
        AlertDialog d = new AlertDialog(title);
        d.setLayout(new BorderLayout());
        d.addComponent(BorderLayout.CENTER, body);
        if (icon != null) {
            d.addComponent(BorderLayout.WEST, new Label(icon));
        }
        for (int i = 0; i < cmds.length; i++) {
            d.addCommand(cmds[i], i);
        }
        d.setDialogType(type);
        d.setTimeout(timeout);
        d.show();
        return d.lastCommand;
    }

    public void setDialogType(int type) {
        dialogType = type;
    }

    public int getDialogType() {
        return dialogType;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    /**
     * Shows the dialog over the current form and returns only after dismiss(); on the UI
     * thread the event loop runs meanwhile.
     */
    public void show() {
        shown = true;
        if (dismissedEarly) {
            dismissedEarly = false;
            return;
        }
        disposed = false;
        lastCommand = null;
        Form cur = Dispatcher.getInstance().getCurrent();
        if (cur != this) {
            previous = cur;
        }
        super.show();
        if (timeout > 0) {
            new Timer().schedule(new TimerTask() {
                public void run() {
                    dismiss();
                }
            }, timeout);
        }
        Dispatcher.getInstance().waitFor(this);
    }

    /**
     * Closes the dialog: the form under it comes back and show() returns. A dialog dismissed
     * before it was ever shown (a reply faster than the show() that follows the request) is not
     * shown at all.
     */
    public void dismiss() {
        if (!shown) {
            dismissedEarly = true;
            return;
        }
        disposed = true;
        if (Dispatcher.getInstance().getCurrent() == this) {
            Dispatcher.getInstance().setCurrent(previous);
        }
        Dispatcher.getInstance().wakeUp();
    }

    public boolean isDisposed() {
        return disposed;
    }

    /**
     * A chosen command closes the dialog, then goes to the listeners.
     */
    public void handleCommand(Command cmd) {
        lastCommand = cmd;
        dismiss();
        super.handleCommand(cmd);
    }

    /**
     * A box across the screen, as high as its content needs, centred above the soft keys.
     */
    void placeBox() {
        Dispatcher d = Dispatcher.getInstance();
        int space = d.getDisplayHeight() - softBarHeight();
        setWidth(d.getDisplayWidth() - 2 * MARGIN);
        int titleHeight = getTitleComponent().getPreferredHeight();
        getContentPane().setWidth(getWidth());
        int h = Math.min(space - 2 * MARGIN, titleHeight + getContentPane().getPreferredHeight());
        setX(MARGIN);
        setY((space - h) / 2);
        setHeight(h);
    }

    public void paintComponent(Widget g) {
        layoutIfPending();
        if (previous != null) {
            previous.paintComponent(g);
        }
        g.setColor(0);
        g.drawRect(getX() - 1, getY() - 1, getWidth() + 2, getHeight() + 2);
        super.paintComponent(g);
    }
}
