package unnamed;

/**
 * Button that toggles its selected state when pressed.
 */
public final class CheckBox extends ActionButton {
    private boolean checked = false;

    public CheckBox(final String label) {
        this(label, null);
    }

    public CheckBox() {
        this("");
    }

    private CheckBox(final String label, final ByteCodec imageRef) {
        super(label, imageRef);
        setStyleName("CheckBox");
    }

    /**
     * Returns the checked state, not whether the box is enabled.
     */
    public final boolean isSelected() {
        return checked;
    }

    public final void setChecked(final boolean checkState) {
        // Repaints so the new state shows at once.
        checked = checkState;
        repaint();
    }

    /**
     * A disabled box keeps its state, but super.release still runs in both cases.
     */
    final void release() {
        if (isEnabled()) {
            checked = !checked;
        }
        super.release();
    }

    /**
     * Paints this box through paintWithMark onto the given widget.
     */
    public final void paint(final Widget g) {
        paintWithMark(g, false, checked);
    }

    /**
     * The preferred size comes from markedSize.
     */
    protected final Dimension calcPreferredSize() {
        return markedSize();
    }

    protected final String describe() {
        return super.describe() + ", selected = " + checked;
    }

    public final int getContentWidth() {
        Object theme = null;
        if (theme != null) {
            ByteCodec[] icons = null;
            if (null != icons) {
                return super.getContentWidth() - icons[checked ? 1 : 0].getWidth();
            }
        }
        return super.getContentWidth() - (getIconWidth() + getGap());
    }
}
