package unnamed;

import java.util.Vector;

/**
 * The component base: bounds relative to the parent, a style and a selected style, focus, the
 * parent link, painting, preferred size and the key and pointer hooks a Form calls.
 * paint(Widget) is called with the graphics translated to the parent's origin, so an item draws
 * at getX(), getY().
 */
public class Item {
    public static final int TOP = 0;
    public static final int LEFT = 1;
    public static final int BOTTOM = 2;
    public static final int RIGHT = 3;
    public static final int CENTER = 4;

    private int x, y, width, height;
    private Style style;
    private Style selectedStyle;
    private String styleName = "Component";
    private ContainerPanel parent;
    private boolean focusable;
    private boolean focused;
    private boolean enabled = true;
    private boolean visible = true;
    private boolean handlesInput;
    private boolean scrollVisible = true;
    private boolean cellRenderer;
    private boolean layoutDirty = true;
    private Dimension preferredSize;
    private int preferredWidth = -1;
    private int preferredHeight = -1;
    private int scrollX, scrollY;
    private Vector focusListeners;
    private String actionLabel;
    private ByteCodec scaledBgSource, scaledBg;

    public Item() {
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * The x on the screen: the parents' positions and scrolling added.
     */
    public int getAbsoluteX() {
        int ax = x;
        for (Item p = parent; p != null; p = p.getParent()) {
            ax += p.getX() - p.getScrollX();
        }
        return ax;
    }

    public int getAbsoluteY() {
        int ay = y;
        for (Item p = parent; p != null; p = p.getParent()) {
            ay += p.getY() - p.getScrollY();
        }
        return ay;
    }

    public boolean contains(int absX, int absY) {
        int ax = getAbsoluteX();
        int ay = getAbsoluteY();
        return absX >= ax && absY >= ay && absX < ax + width && absY < ay + height;
    }

    public int getPreferredWidth() {
        return getPreferredSize().getWidth();
    }

    public int getPreferredHeight() {
        return getPreferredSize().getHeight();
    }

    /**
     * Computed by calcPreferredSize and kept until setLayoutDirty(true); setPreferredWidth and
     * setPreferredHeight override one side.
     */
    public Dimension getPreferredSize() {
        if (preferredSize == null || layoutDirty) {
            layoutDirty = false;
            preferredSize = calcPreferredSize();
        }
        return new Dimension(preferredWidth >= 0 ? preferredWidth : preferredSize.getWidth(),
                preferredHeight >= 0 ? preferredHeight : preferredSize.getHeight());
    }

    public void setPreferredWidth(int w) {
        preferredWidth = w;
        setLayoutDirty(true);
    }

    public void setPreferredHeight(int h) {
        preferredHeight = h;
        setLayoutDirty(true);
    }

    /**
     * The size the item wants, padding included and margins excluded.
     */
    protected Dimension calcPreferredSize() {
        Style s = getStyle();
        return new Dimension(s.getPadding(LEFT) + s.getPadding(RIGHT), s.getPadding(TOP) + s.getPadding(BOTTOM));
    }

    /**
     * Marks the preferred size for recalculation, here and in every parent.
     */
    public void setLayoutDirty(boolean dirty) {
        layoutDirty = dirty;
        if (dirty && parent != null) {
            parent.setLayoutDirty(true);
        }
    }

    void updateLayout() {
        setLayoutDirty(true);
    }

    /**
     * Called after the item has been laid out.
     */
    void relayout() {
    }

    /**
     * The style in use: the selected style while focused, else the unselected one.
     */
    public Style getStyle() {
        if (focused) {
            return getSelectedStyle();
        }
        return getUnselectedStyle();
    }

    public Style getUnselectedStyle() {
        if (style == null) {
            style = ResourceManager.getInstance().getComponentStyle(styleName);
        }
        return style;
    }

    public Style getSelectedStyle() {
        if (selectedStyle == null) {
            selectedStyle = ResourceManager.getInstance().getComponentStyle(styleName, "sel");
        }
        return selectedStyle;
    }

    public void setStyle(Style s) {
        style = s;
        setLayoutDirty(true);
    }

    public void setSelectedStyle(Style s) {
        selectedStyle = s;
    }

    /**
     * Sets the UIID; both styles are reloaded from the theme.
     */
    public void setStyleName(String uiid) {
        styleName = uiid;
        style = null;
        selectedStyle = null;
        setLayoutDirty(true);
    }

    public String getStyleName() {
        return styleName;
    }

    /**
     * Background: the style's attachment if it has one; else, under an opaque border, the border's
     * highlight when the item has focus and then the style's image (a picture shows on it); else
     * the image or colour (unless fully transparent). The border goes on top.
     */
    public void paintBackground(Widget g) {
        Style s = getStyle();
        if (s.getAttachment() != null) {
            s.getAttachment().paint(g, new Region(x, y, width, height));
        } else if (s.getBorder() != null && s.getBorder().isOpaque()) {
            if (focused) {
                s.getBorder().paintHighlight(g, this);
            }
            paintBgImage(g, s);
        } else if (s.getBgImage() != null) {
            paintBgImage(g, s);
        } else {
            int t = s.getEffectiveTransparency() & 0xff;
            if (t != 0) {
                g.setColor(s.getBgColor());
                if (t == 255) {
                    g.fillRect(x, y, width, height);
                } else {
                    g.fillRect(x, y, width, height, (byte) t);
                }
            }
        }
        if (s.getBorder() != null) {
            s.getBorder().paint(g, this);
        }
    }

    /**
     * Draws the style's background image: type 5 centred at its own size, type 1 (scaled, the
     * default) stretched over the item, any other at the item's corner.
     */
    private void paintBgImage(Widget g, Style s) {
        ByteCodec img = s.getBgImage();
        if (img == null) {
            return;
        }
        if (s.getBgType() == 5) {
            g.drawDrawable(img, x + (width - img.getWidth()) / 2, y + (height - img.getHeight()) / 2);
        } else if (s.getBgType() == 1 && width > 0 && height > 0) {
            if (scaledBgSource != img || scaledBg.getWidth() != width || scaledBg.getHeight() != height) {
                scaledBgSource = img;
                scaledBg = img.scaled(width, height);
            }
            g.drawDrawable(scaledBg, x, y);
        } else {
            g.drawDrawable(img, x, y);
        }
    }

    /**
     * Draws the content; the base draws nothing.
     */
    public void paint(Widget g) {
    }

    /**
     * Paints the background and the content, clipped to the item.
     */
    public void paintComponent(Widget g) {
        if (!visible) {
            return;
        }
        int cx = g.getClipX();
        int cy = g.getClipY();
        int cw = g.getClipWidth();
        int ch = g.getClipHeight();
        g.clipRect(x, y, width, height);
        paintBackground(g);
        paint(g);
        g.setClip(cx, cy, cw, ch);
    }

    public void repaint() {
        if (Dispatcher.getInstance() != null) {
            Dispatcher.getInstance().repaint();
        }
    }

    public boolean isFocusable() {
        return focusable && enabled && visible;
    }

    public void setFocusable(boolean focusable) {
        this.focusable = focusable;
    }

    /**
     * Only the flag that picks the selected style; Form.setFocused moves the form's focus.
     */
    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    public boolean isFocused() {
        return focused;
    }

    public void requestFocus() {
        Form f = getForm();
        if (f != null) {
            f.setFocused(this);
        }
    }

    public void addFocusListener(FocusListener l) {
        if (focusListeners == null) {
            focusListeners = new Vector();
        }
        focusListeners.addElement(l);
    }

    public void removeFocusListener(FocusListener l) {
        if (focusListeners != null) {
            focusListeners.removeElement(l);
        }
    }

    void fireFocus(boolean gained) {
        if (focusListeners == null) {
            return;
        }
        for (int i = 0; i < focusListeners.size(); i++) {
            FocusListener l = (FocusListener) focusListeners.elementAt(i);
            if (gained) {
                l.focusGained(this);
            } else {
                l.focusLost(this);
            }
        }
    }

    /**
     * Called by the form when this item gets the focus.
     */
    void onFocusGained() {
    }

    void onFocusLost() {
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public ContainerPanel getParent() {
        return parent;
    }

    public void setParent(ContainerPanel parent) {
        this.parent = parent;
    }

    public Form getForm() {
        Item c = this;
        while (c != null && !(c instanceof Form)) {
            c = c.getParent();
        }
        return (Form) c;
    }

    public boolean isRtl() {
        return false;
    }

    public int getScrollX() {
        return scrollX;
    }

    public int getScrollY() {
        return scrollY;
    }

    public void setScrollX(int scrollX) {
        this.scrollX = scrollX;
    }

    public void setScrollY(int scrollY) {
        this.scrollY = scrollY;
    }

    public boolean isScrollableX() {
        return false;
    }

    public boolean isScrollableY() {
        return false;
    }

    /**
     * Scrolls so that the region (in this item's coordinates) can be seen: this item if it
     * scrolls, else the nearest parent that does.
     */
    public void scrollRegionToVisible(Region r, Item owner) {
        int ry = r.getY();
        int rh = r.getSize().getHeight();
        if (isScrollableY()) {
            int sy = scrollY;
            if (ry + rh > sy + height) {
                sy = ry + rh - height;
            }
            if (ry < sy) {
                sy = ry;
            }
            setScrollY(Math.max(0, sy));
            repaint();
        } else if (parent != null) {
            parent.scrollRegionToVisible(new Region(r.getX() + x, ry + y, r.getSize().getWidth(), rh), parent);
        }
    }

    /**
     * True: the form gives every key, arrows included, to this item while it has the focus.
     */
    public boolean handlesInput() {
        return handlesInput;
    }

    public void setHandlesInput(boolean handlesInput) {
        this.handlesInput = handlesInput;
    }

    public boolean isDragged() {
        return false;
    }

    public void setScrollVisible(boolean scrollVisible) {
        this.scrollVisible = scrollVisible;
    }

    public boolean isScrollVisible() {
        return scrollVisible;
    }

    /**
     * Marks an item used to paint list rows.
     */
    public void setCellRenderer(boolean cellRenderer) {
        this.cellRenderer = cellRenderer;
    }

    public boolean isCellRenderer() {
        return cellRenderer;
    }

    /**
     * The label of the native select command (kept; the soft keys show the form's commands).
     */
    public void setActionLabel(String label) {
        actionLabel = label;
    }

    /**
     * Called when the item's form is shown.
     */
    void onShow() {
    }

    /**
     * Called when the item's form is hidden.
     */
    void onHide() {
    }

    void fireAction() {
    }

    void notifyImageChanged() {
    }

    public void onKeyPressed(int keyCode) {
    }

    public void onKeyReleased(int keyCode) {
    }

    public void onKeyRepeated(int keyCode) {
    }

    public void onPointerPressed(int x, int y) {
    }

    public void onPointerReleased(int x, int y) {
    }

    public void onPointerDragged(int x, int y) {
    }

    protected String describe() {
        return getClass().getName() + " x=" + x + " y=" + y + " w=" + width + " h=" + height;
    }

    public String toString() {
        return describe();
    }
}
