package unnamed;

/**
 * Label that acts as a button. On release it fires its Command or a CommandEvent to the listeners.
 */
public class ActionButton extends Label {

    private ListenerList listeners;

    // 1 while pressed, 0 after release or disabling, 2 initially and after enabling
    private int pressState;

    private PressHandler pressHandler;

    private ByteData normalImage;

    private ByteData pressedImage;

    private Command action;

    public ActionButton() {
        this("");
    }

    public ActionButton(String text) {
        this(text, null);
    }

    public ActionButton(Command cmd) {
        this(cmd.getLabel(), cmd.getIcon());
        setCommand(cmd);
        // Stored so refreshContent can route the Command to the listeners and then to the form.
        action = cmd;
    }

    public ActionButton(ByteData icon) {
        this("", icon);
    }

    public ActionButton(String text, ByteData icon) {
        super(text);

        listeners = new ListenerList();
        // Starts in state 2, so getCurrentImage returns the icon.
        pressState = 2;

        setUIID("Button");
        setFocusable(true);

        setIcon(icon);
        normalImage = icon;
        pressedImage = icon;
    }

    final void disableState() {
        super.disableState();
        pressState = 0;
    }

    final void enableState() {
        super.enableState();
        pressState = 2;
    }

    public final ByteData getNormalImage() {
        return normalImage;
    }

    public final ByteData getPressedImage() {
        return pressedImage;
    }

    /**
     * Animated images are registered only while the button is on a form, so they keep repainting.
     */
    final void notifyImageChanged() {
        super.notifyImageChanged();
        if ((normalImage != null && normalImage.isAnimated())
                || (pressedImage != null && pressedImage.isAnimated())) {
            Form actForm = getForm();
            if (actForm != null) {
                actForm.registerAnimated(this);
            }
        }
    }

    public final void addListener(CommandListener cl) {
        listeners.addListener(cl);
    }

    /**
     * State 0 maps to pressedImage and state 1 to normalImage, each falling back to getIcon().
     * State 2 uses getIcon().
     */
    public final ByteData getCurrentImage() {
        ByteData img = null;
        switch (pressState) {
        case 0:
            img = pressedImage;
            if (img == null) {
                img = getIcon();
            }
            break;
        case 1:
            img = normalImage;
            if (img == null) {
                img = getIcon();
            }
            break;
        case 2:
            img = getIcon();
            break;
        default:
            break;
        }
        return img;
    }

    /**
     * With a Command, listeners get the event first, and the form handles it only if no listener
     * consumed it. Without one, the event carries the button and there is no form fallback.
     */
    void refreshContent() {
        super.refreshContent();
        if (action != null) {
            CommandEvent evt = new CommandEvent(action);
            listeners.fire(evt);
            if (!evt.isConsumed()) {
                Form actForm = getForm();
                if (actForm != null) {
                    actForm.handleCommand(action);
                }
            }
        } else {
            listeners.fire(new CommandEvent(this));
        }
    }

    /**
     * Disabled buttons ignore press and release, so they never fire.
     */
    final void press() {
        if (isEnabled()) {
            pressState = 1;
            repaint();
        }
    }

    /**
     * Fires on every release while enabled, even if no press preceded it.
     */
    void release() {
        if (isEnabled()) {
            pressState = 0;
            repaint();
            refreshContent();
        }
    }

    public final void onKeyPress(int keyCode) {
        int gameAction = MidletRegistry.getInstance().getGameAction(keyCode);
        // Only game action 8 presses or releases the button; other keys are ignored.
        if (gameAction == 8) {
            press();
        }
    }

    public final void onKeyRelease(int keyCode) {
        int gameAction = MidletRegistry.getInstance().getGameAction(keyCode);
        if (gameAction == 8) {
            release();
        }
    }

    public final void onKeyHold(int keyCode) {
    }

    /**
     * A tap is a press followed at once by a release, so it fires exactly once.
     */
    protected final void onTap() {
        press();
        release();
    }

    protected final boolean isClickable() {
        return true;
    }

    public final void onPointerChange(int x[], int y[]) {
        requestRepaint();
    }

    public final void onPointerRelease(int[] x, int[] y) {
        requestRepaint();
    }

    /**
     * Pressing only focuses and marks pressed; the action fires in onPointerUp.
     */
    public final void onPointerPress(int x, int y) {
        requestFocus();
        setHighlighted(false);
        press();
    }

    public final void onPointerUp(int x, int y) {
        release();
    }

    /**
     * <p>
     * Leaves the pressed state without firing the action.
     * </p>
     */
    protected final void cancelPress() {
        if (isEnabled()) {
            pressState = 0;
            repaint();
        }
    }

    /**
     * {@inheritDoc}
     */
    public void paint(Graphics g) {
        ResourceManager.getInstance().getTheme().paintButton(g, this);
    }

    protected Painter createPainter() {
        return ResourceManager.getInstance().getTheme().createPainter(this);
    }

    protected final Border getBorder() {
        return getActiveHandler().getBorder();
    }

    /**
     * Created lazily from the theme for this UIID and "press". A default PressAction is installed
     * only if the handler has none.
     */
    public final PressHandler getPressHandler() {
        if (pressHandler == null) {
            pressHandler = ResourceManager.getInstance().getHandler(getUIID(),
                    "press");
            pressHandler.bind(this);
            if (pressHandler.getAction() == null) {
                pressHandler.setAction(new PressAction(this));
            }
        }
        return pressHandler;
    }

    /**
     * The old handler is unbound before replacement. The new handler must be non-null, since bind
     * is called on it.
     */
    public final void setPressHandler(PressHandler handler) {
        if (pressHandler != null) {
            pressHandler.unbind(this);
        }
        pressHandler = handler;
        pressHandler.bind(this);
        if (pressHandler.getAction() == null) {
            pressHandler.setAction(new PressAction(this));
        }
        markDirty(true);
        notifyImageChanged();
    }

    /**
     * While pressed (state 1), the press handler's styles are used for painting.
     */
    public final PressHandler getActiveHandler() {
        if (pressState == 1) {
            return getPressHandler();
        }
        return super.getActiveHandler();
    }

    public final Command getAction() {
        return action;
    }

    public boolean isVisibleSomething() {
        throw new RuntimeException();
    }

}
