package unnamed;

/**
 * Label that acts as a button. On release it fires its Command or a CommandEvent to the listeners.
 */
public class ActionButton extends Label implements ChangeListener {

    private EventDispatcher listeners;

    // 1 while pressed, 0 after release or focus loss, 2 initially and after focus gain
    private int pressState;

    private Style pressedStyle;

    private ByteCodec pressedImage;

    private ByteCodec normalImage;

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
        // Stored so fireAction can route the Command to the listeners and then to the form.
        action = cmd;
    }

    public ActionButton(ByteCodec icon) {
        this("", icon);
    }

    public ActionButton(String text, ByteCodec icon) {
        super(text);

        listeners = new EventDispatcher();
        // Starts in state 2, so getCurrentImage returns the icon.
        pressState = 2;

        setStyleName("Button");
        setFocusable(true);

        setIcon(icon);
        pressedImage = icon;
        normalImage = icon;
    }

    final void onFocusLost() {
        super.onFocusLost();
        pressState = 0;
    }

    final void onFocusGained() {
        super.onFocusGained();
        pressState = 2;
    }

    public final ByteCodec getPressedImage() {
        return pressedImage;
    }

    public final ByteCodec getNormalImage() {
        return normalImage;
    }

    /**
     * Animated images are registered only while the button is on a form, so they keep repainting.
     */
    final void notifyImageChanged() {
        super.notifyImageChanged();
        if ((pressedImage != null && pressedImage.isAnimated())
                || (normalImage != null && normalImage.isAnimated())) {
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
     * State 0 maps to normalImage and state 1 to pressedImage, each falling back to getIcon().
     * State 2 uses getIcon().
     */
    public final ByteCodec getCurrentImage() {
        ByteCodec img = null;
        switch (pressState) {
        case 0:
            img = normalImage;
            if (img == null) {
                img = getIcon();
            }
            break;
        case 1:
            img = pressedImage;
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
    void fireAction() {
        super.fireAction();
        if (action != null) {
            CommandEvent evt = new CommandEvent(action);
            listeners.fireEvent(evt);
            if (!evt.isConsumed()) {
                Form actForm = getForm();
                if (actForm != null) {
                    actForm.handleCommand(action);
                }
            }
        } else {
            listeners.fireEvent(new CommandEvent(this));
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
            fireAction();
        }
    }

    public final void onKeyPressed(int keyCode) {
        int gameAction = Dispatcher.getInstance().getGameAction(keyCode);
        // Only game action 8 presses or releases the button; other keys are ignored.
        if (gameAction == Dispatcher.FIRE) {
            press();
        }
    }

    public final void onKeyReleased(int keyCode) {
        int gameAction = Dispatcher.getInstance().getGameAction(keyCode);
        if (gameAction == Dispatcher.FIRE) {
            release();
        }
    }

    public final void onKeyRepeated(int keyCode) {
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
        repaint();
    }

    public final void onPointerRelease(int[] x, int[] y) {
        repaint();
    }

    /**
     * Pressing only focuses and marks pressed; the action fires in onPointerReleased.
     */
    public final void onPointerPressed(int x, int y) {
        requestFocus();
        setDragged(false);
        press();
    }

    public final void onPointerReleased(int x, int y) {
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
    public void paint(Widget g) {
        super.paint(g);
    }

    protected Dimension calcPreferredSize() {
        return super.calcPreferredSize();
    }

    protected final Border getBorder() {
        return getStyle().getBorder();
    }

    /**
     * Created lazily from the theme for this UIID and "press". A default PressAction is installed
     * only if the style has none.
     */
    public final Style getPressedStyle() {
        if (pressedStyle == null) {
            pressedStyle = ResourceManager.getInstance().getComponentStyle(getStyleName(),
                    "press");
            pressedStyle.addChangeListener(this);
            if (pressedStyle.getAttachment() == null) {
                pressedStyle.setAttachment(new PressAction(this));
            }
        }
        return pressedStyle;
    }

    /**
     * The old style is unbound before replacement. The new style must be non-null, since addChangeListener
     * is called on it.
     */
    public final void setPressedStyle(Style style) {
        if (pressedStyle != null) {
            pressedStyle.removeChangeListener(this);
        }
        pressedStyle = style;
        pressedStyle.addChangeListener(this);
        if (pressedStyle.getAttachment() == null) {
            pressedStyle.setAttachment(new PressAction(this));
        }
        setLayoutDirty(true);
        notifyImageChanged();
    }

    /**
     * While pressed (state 1), the pressed style is used for painting.
     */
    public final Style getStyle() {
        if (pressState == 1) {
            return getPressedStyle();
        }
        return super.getStyle();
    }

    public final Command getAction() {
        return action;
    }

    public boolean isSelected() {
        throw new RuntimeException();
    }

    /**
     * Told when the pressed style changes; the button is measured and drawn again.
     */
    public void styleChanged(String property, Style source) {
        setLayoutDirty(true);
        repaint();
    }

    /**
     * The room the mark of a check box or radio button takes left of the text.
     */
    final int markWidth() {
        return getStyle().getFont().getHeight() + getGap();
    }

    /**
     * The label's size with the mark added.
     */
    final Dimension markedSize() {
        Dimension d = super.calcPreferredSize();
        d.setWidth(d.getWidth() + markWidth());
        return d;
    }

    /**
     * Draws a square (check box) or round (radio button) mark, filled when on, and the label
     * right of it.
     */
    final void paintWithMark(Widget g, boolean round, boolean on) {
        Style s = getStyle();
        int size = s.getFont().getHeight() - 2;
        int mx = getX() + s.getPadding(LEFT);
        int my = getY() + (getHeight() - size) / 2;
        g.setColor(s.getFgColor());
        if (round) {
            g.drawRoundRect(mx, my, size, size, size, size);
            if (on) {
                g.fillRoundRect(mx + 3, my + 3, size - 5, size - 5, size - 5, size - 5);
            }
        } else {
            g.drawRect(mx, my, size, size);
            if (on) {
                g.fillRect(mx + 3, my + 3, size - 5, size - 5);
            }
        }
        int m = markWidth();
        g.translate(m, 0);
        super.paint(g);
        g.translate(-m, 0);
    }

    /**
     * Clears the drag flag; nothing is dragged in this toolkit.
     */
    final void setDragged(boolean dragged) {
    }

    /**
     * Binds the command that a press hands to the listeners and then to the form.
     */
    public final void setCommand(Command cmd) {
        action = cmd;
    }

}
