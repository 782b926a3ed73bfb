/*
 * Keeps an ordered list of child items and hands their placement to a Layout. Every add or remove
 * updates the child Vector, the child's parent link and the layout together, then marks the layout
 * dirty. layoutContainer places the children. When the panel is scrollable it first stretches its
 * own height to the layout's preferred height, then lays out nested panels. paint shifts drawing
 * by the scroll offset, draws only the children that overlap the visible band and then a scroll
 * indicator. collectFocusable, notifyTree and itemAt walk the same tree for focus order, show and
 * hide hooks, and hit testing.
 */
package unnamed;

import java.util.Vector;

/**
 * Holds child items placed by a Layout. When scrollable, children are laid out at their full
 * preferred height and the panel scrolls vertically over them.
 */
public class ContainerPanel extends Item {
    private Layout layout;
    private Vector children = new Vector();
    private boolean scrollable;
    private int contentHeight;

    public ContainerPanel() {
        this(new BoxLayout(BoxLayout.Y_AXIS));
    }

    public ContainerPanel(Layout layout) {
        this.layout = layout;
        setStyleName("Container");
    }

    public void setLayout(Layout layout) {
        this.layout = layout;
        setLayoutDirty(true);
    }

    public Layout getLayout() {
        return layout;
    }

    public void addComponent(Item c) {
        addComponent(null, c);
    }

    public void addComponent(Object constraint, Item c) {
        addComponent(children.size(), constraint, c);
    }

    public void addComponent(int index, Item c) {
        addComponent(index, null, c);
    }

    /**
     * All public add overloads end here, passing null when they have no constraint.
     * insertElementAt throws unless index is within 0..size. The child is stored and parented
     * before the layout sees it.
     */
    private void addComponent(int index, Object constraint, Item c) {
        children.insertElementAt(c, index);
        c.setParent(this);
        layout.addLayoutComponent(constraint, c, this);
        setLayoutDirty(true);
    }

    public void removeComponent(Item c) {
        // The form is told before the child is detached, so the focused item's parent chain still
        // leads up to c and focus inside c can be found and dropped.
        Form f = getForm();
        if (f != null) {
            f.componentRemoved(c);
        }
        children.removeElement(c);
        layout.removeLayoutComponent(c);
        c.setParent(null);
        setLayoutDirty(true);
    }

    public void removeAll() {
        // Taking the last element each time leaves the earlier indexes untouched, and the loop
        // ends once the Vector is empty.
        while (!children.isEmpty()) {
            removeComponent((Item) children.lastElement());
        }
    }

    public int getComponentCount() {
        return children.size();
    }

    public Item getComponentAt(int index) {
        return (Item) children.elementAt(index);
    }

    public int getComponentIndex(Item c) {
        return children.indexOf(c);
    }

    /**
     * Puts next where cur was, with cur's layout constraint.
     */
    public void replace(Item cur, Item next) {
        // Index and constraint are read before removal, because removal shifts later children down
        // and the layout forgets cur.
        int index = children.indexOf(cur);
        Object constraint = layout.getConstraints(cur);
        removeComponent(cur);
        addComponent(index, constraint, next);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public boolean isScrollable() {
        return scrollable;
    }

    public boolean isScrollableY() {
        // True only when the content is taller than the panel. For example, content 500 and height
        // 300 gives true, while content 300 and height 300 gives false.
        return scrollable && contentHeight > getHeight();
    }

    int getContentHeight() {
        return contentHeight;
    }

    public int getHorizontalPadding() {
        return 0;
    }

    public int getVerticalPadding() {
        return 0;
    }

    public boolean isColumnsFixed() {
        return false;
    }

    public boolean isRowsFixed() {
        return scrollable;
    }

    protected Dimension calcPreferredSize() {
        return layout.preferredLayoutSize(this);
    }

    /**
     * Lays out the children (and theirs) in the current bounds.
     */
    public void layoutContainer() {
        // The panel is made content-tall only while the layout runs, so children are placed over
        // the full height. For example, visible 300 and preferred 500 places them over 500, then
        // restores 300 and stores contentHeight 500. When the panel is not scrollable, content
        // equals visible.
        int visible = getHeight();
        int content = visible;
        if (scrollable) {
            content = Math.max(visible, layout.preferredLayoutSize(this).getHeight());
        }
        setHeight(content);
        layout.layoutContainer(this);
        setHeight(visible);
        contentHeight = content;
        // Clamps the scroll after the content shrinks. For example, scrollY 350 with content 500
        // and visible 300 becomes 200.
        if (getScrollY() > content - visible) {
            setScrollY(Math.max(0, content - visible));
        }
        for (int i = 0; i < children.size(); i++) {
            Item c = getComponentAt(i);
            // Nested panels are laid out before their own relayout call.
            if (c instanceof ContainerPanel) {
                ((ContainerPanel) c).layoutContainer();
            }
            c.relayout();
        }
    }

    /**
     * Lays out the whole form again and repaints.
     */
    public void revalidate() {
        Form f = getForm();
        if (f != null) {
            f.revalidate();
        } else {
            layoutContainer();
        }
    }

    public void paint(Widget g) {
        // Children hold coordinates relative to this panel, so the origin moves to the panel's
        // position minus its scroll.
        int tx = getX() - getScrollX();
        int ty = getY() - getScrollY();
        g.translate(tx, ty);
        for (int i = 0; i < children.size(); i++) {
            Item c = getComponentAt(i);
            // Draws a child only if it overlaps [scrollY, scrollY + height). With scrollY 100 and
            // height 300, a child at y 380 is drawn and one at y 400 is skipped.
            if (c.getY() + c.getHeight() > getScrollY() && c.getY() < getScrollY() + getHeight()) {
                c.paintComponent(g);
            }
        }
        g.translate(-tx, -ty);
        if (isScrollableY() && isScrollVisible()) {
            int h = getHeight();
            g.setColor(0x999999);
            // Draws a 3-pixel thumb at the right edge, scaled by height over contentHeight, with a
            // length of at least 4. For h 300, content 600 and scrollY 150, its top is at 75 and
            // its length is 150.
            g.fillRect(getX() + getWidth() - 3, getY() + getScrollY() * h / contentHeight, 3,
                    Math.max(4, h * h / contentHeight));
        }
    }

    /**
     * Adds the focusable items of this panel, depth first; a focusable panel counts as one.
     */
    void collectFocusable(Vector out) {
        for (int i = 0; i < children.size(); i++) {
            Item c = getComponentAt(i);
            // An invisible child is skipped together with its whole subtree.
            if (!c.isVisible()) {
                continue;
            }
            // A focusable panel is added as itself and its children are not visited.
            if (c.isFocusable()) {
                out.addElement(c);
            } else if (c instanceof ContainerPanel) {
                ((ContainerPanel) c).collectFocusable(out);
            }
        }
    }

    /**
     * Calls onShow or onHide on every item below this panel.
     */
    void notifyTree(boolean show) {
        for (int i = 0; i < children.size(); i++) {
            Item c = getComponentAt(i);
            // Items inside a nested panel are notified before the panel itself.
            if (c instanceof ContainerPanel) {
                ((ContainerPanel) c).notifyTree(show);
            }
            if (show) {
                c.onShow();
            } else {
                c.onHide();
            }
        }
    }

    /**
     * The deepest visible item under the screen point, or null.
     */
    Item itemAt(int absX, int absY) {
        // Walks children in reverse because later children are painted on top, so they win the
        // hit.
        for (int i = children.size() - 1; i >= 0; i--) {
            Item c = getComponentAt(i);
            if (c.isVisible() && c.contains(absX, absY)) {
                // Falls back to the panel itself when none of its children contain the point.
                if (c instanceof ContainerPanel) {
                    Item inner = ((ContainerPanel) c).itemAt(absX, absY);
                    if (inner != null) {
                        return inner;
                    }
                }
                return c;
            }
        }
        return null;
    }
}
