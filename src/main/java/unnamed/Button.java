/*
 * A focusable label that acts as a push button: key, click and pointer input all go through
 * pressDown and pressUp, which move the state field and repaint. pressUp then calls fireAction,
 * which sends an ActionEvent to the listeners registered with addListener. When the button was
 * built from a ListEntry, the event carries that entry, and if no listener consumes it, the entry
 * goes to the form's handleCommand. The state also picks the image in getCurrentImage and the
 * style in getStyle, while drawing and sizing come from the toolkit's look and feel.
 */
package unnamed;

public class Button extends Label {
    // 0 = released, 1 = pressed, 2 = idle
    private int state;
    /**
     * Holds the listeners from addListener; fireAction sends every event through it.
     */
    private EventDispatcher dispatcher;
    /**
     * Starts as the constructor's label image; when null, getCurrentImage falls back to the icon.
     */
    private ByteCodec pressedImage;
    private ByteCodec releasedImage;
    /**
     * Set only by the ListEntry constructor; while non-null, fireAction sends an entry-based event
     * instead of one whose source is this button.
     */
    private ListEntry action;
    /**
     * Created on first use by getPressEffect; getStyle returns it while the state is pressed.
     */
    private Style pressEffect;

    public Button() {
        this("");
    }

    public Button(String label) {
        this(label, null);
    }

    /**
     * action must be non-null, since its label and icon are read before anything else runs.
     */
    public Button(ListEntry action) {
        this(action.getLabel(), action.getIcon());
        this.bindEntry(action);
        this.action = action;
    }

    public Button(ByteCodec labelImage) {
        this("", labelImage);
    }

    /**
     * The other constructors all end here; the button starts idle (2), so getCurrentImage shows
     * the plain icon until a press or a hide.
     */
    public Button(String label, ByteCodec labelImage) {
        super(label);
        this.dispatcher = new EventDispatcher();
        this.state = 2;
        this.setUIID("Button");
        this.setFocusable(true);
        this.setIcon(labelImage);
        this.pressedImage = labelImage;
        this.releasedImage = labelImage;
    }

    /**
     * A hidden button is left released (0); onShowState puts it back to idle (2).
     */
    final void onHide() {
        super.onHide();
        this.state = 0;
    }

    final void onShowState() {
        super.onShowState();
        this.state = 2;
    }

    public final ByteCodec getPressedImage() {
        return this.pressedImage;
    }

    public final ByteCodec getReleasedImage() {
        return this.releasedImage;
    }

    /**
     * Registration needs the button to already be on a form; without one, nothing is registered on
     * this call.
     */
    final void refreshState() {
        super.refreshState();
        // Animated images need the form to keep repainting this button
        if (this.pressedImage != null && this.pressedImage.isAnimation() || this.releasedImage != null && this.releasedImage.isAnimation()) {
            Form form = this.getForm();
            if (form != null) {
                form.registerAnimation((Animated) this);
            }
        }

    }

    public final void addListener(EventListener listener) {
        this.dispatcher.addListener(listener);
    }

    /**
     * For example, state 1 with a null pressedImage returns getIcon(), and state 2 ignores both
     * images. A state value outside 0 to 2 returns null.
     */
    public final ByteCodec getCurrentImage() {
        ByteCodec image = null;
        switch (this.state) {
            case 0:
                image = this.releasedImage;
                if (image == null) {
                    image = this.getIcon();
                }
                break;
            case 1:
                image = this.pressedImage;
                if (image == null) {
                    image = this.getIcon();
                }
                break;
            case 2:
                image = this.getIcon();
        }

        return image;
    }

    void fireAction() {
        super.fireAction();
        if (this.action != null) {
            // Unless a listener consumes the event, the form handles the entry itself
            ActionEvent ev = new ActionEvent(this.action);
            this.dispatcher.fireEvent(ev);
            if (!ev.isConsumed()) {
                Form form = this.getForm();
                if (form != null) {
                    form.handleCommand(this.action);
                }
            }
        } else {
            this.dispatcher.fireEvent(new ActionEvent(this));
        }

    }

    /**
     * Disabled buttons ignore both press and release, so they never fire through these paths.
     */
    void pressDown() {
        if (this.isEnabled()) {
            this.state = 1;
            this.repaint();
        }

    }

    /**
     * The state is set and the repaint requested before fireAction, so listeners run with the
     * button already released.
     */
    void pressUp() {
        if (this.isEnabled()) {
            this.state = 0;
            this.repaint();
            this.fireAction();
        }

    }

    /**
     * Only keys that map to the FIRE game action count: the button goes down on key press and
     * fires on key release.
     */
    public final void onKeyPressed(int keyCode) {
        if (Dispatcher.getInstance().getGameAction(keyCode) == Dispatcher.FIRE) {
            this.pressDown();
        }

    }

    public final void onKeyReleased(int keyCode) {
        if (Dispatcher.getInstance().getGameAction(keyCode) == Dispatcher.FIRE) {
            this.pressUp();
        }

    }

    /**
     * Repeats do nothing, so holding FIRE still fires once, on release.
     */
    public final void onKeyRepeated(int keyCode) {
    }

    /**
     * A click is a full press then release, so it fires exactly one action.
     */
    protected final void onClick() {
        this.pressDown();
        this.pressUp();
    }

    protected final boolean isFocusable() {
        return true;
    }

    public boolean isEnabledState() {
        throw new RuntimeException();
    }

    public final void onPointerPressed(int[] x, int[] y) {
        this.handleDrag();
    }

    public final void onPointerReleased(int[] x, int[] y) {
        this.handleDrag();
    }

    /**
     * A drag takes focus, switches drag handling off and leaves the button pressed; onPointerUp
     * then releases it and fires.
     */
    public final void onPointerDragged(int i, int i2) {
        this.requestFocus();
        this.setDragActivated(false);
        this.pressDown();
    }

    public final void onPointerUp(int px, int py) {
        this.pressUp();
    }

    public void paint(Widget g) {
        Toolkit.getInstance().getLookAndFeel().drawButton(g, this);
    }

    protected Dimension calcPreferredSize() {
        return Toolkit.getInstance().getLookAndFeel().getButtonPreferredSize(this);
    }

    protected final Border getBorder() {
        return this.getStyle().getBorder();
    }

    /**
     * The first call fetches the "press" style for this UIID, registers the button as its
     * listener, and attaches a PressAttachment if the style has none.
     */
    public final Style getPressEffect() {
        if (this.pressEffect == null) {
            this.pressEffect = Toolkit.getInstance().getComponentStyle(this.getUIID(), "press");
            this.pressEffect.addStyleListener(this);
            if (this.pressEffect.getAttachment() == null) {
                this.pressEffect.setAttachment(new PressAttachment(this));
            }
        }

        return this.pressEffect;
    }

    /**
     * The old style's listener is removed before the swap. effect must be non-null, because it is
     * dereferenced right away. The style is then marked dirty and refreshState runs.
     */
    public final void setPressEffect(Style effect) {
        if (this.pressEffect != null) {
            this.pressEffect.removeStyleListener(this);
        }

        this.pressEffect = effect;
        this.pressEffect.addStyleListener(this);
        if (this.pressEffect.getAttachment() == null) {
            this.pressEffect.setAttachment(new PressAttachment(this));
        }

        this.setStyleDirty(true);
        this.refreshState();
    }

    /**
     * While pressed (state 1), the press style is used, and the first such call creates it.
     */
    public final Style getStyle() {
        return this.state == 1 ? this.getPressEffect() : super.getStyle();
    }

    public final ListEntry getAction() {
        return this.action;
    }
}
