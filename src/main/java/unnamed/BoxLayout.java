/*
 * Places children in index order, moving a cursor by each child's full margin box along the axis.
 * Across the axis, each child is stretched to the inner size less its own margins. Any axis value
 * other than X_AXIS lays out as a column.
 */
package unnamed;

/**
 * Children one after another: in a column (Y_AXIS) at full width, or in a row (X_AXIS) at full
 * height, each at its preferred size along the axis.
 */
public class BoxLayout extends Layout {
    public static final int X_AXIS = 1;
    public static final int Y_AXIS = 2;

    private int axis;

    public BoxLayout(int axis) {
        this.axis = axis;
    }

    public void layoutContainer(ContainerPanel parent) {
        int left = padding(parent, Item.LEFT);
        int top = padding(parent, Item.TOP);
        int innerW = parent.getWidth() - left - padding(parent, Item.RIGHT);
        int innerH = parent.getHeight() - top - padding(parent, Item.BOTTOM);
        // The cursor starts inside the padding on the axis in use.
        int pos = axis == X_AXIS ? left : top;
        for (int i = 0; i < parent.getComponentCount(); i++) {
            Item c = parent.getComponentAt(i);
            int ml = margin(c, Item.LEFT);
            int mr = margin(c, Item.RIGHT);
            int mt = margin(c, Item.TOP);
            int mb = margin(c, Item.BOTTOM);
            if (axis == X_AXIS) {
                c.setX(pos + ml);
                c.setY(top + mt);
                c.setWidth(c.getPreferredWidth());
                c.setHeight(innerH - mt - mb);
                pos += ml + c.getWidth() + mr;
            } else {
                c.setX(left + ml);
                c.setY(pos + mt);
                c.setWidth(innerW - ml - mr);
                c.setHeight(c.getPreferredHeight());
                pos += mt + c.getHeight() + mb;
            }
        }
    }

    /**
     * Preferred size is the sum of the margin boxes along the axis, and the largest margin box
     * across it, plus the parent's padding.
     */
    public Dimension preferredLayoutSize(ContainerPanel parent) {
        int w = 0;
        int h = 0;
        for (int i = 0; i < parent.getComponentCount(); i++) {
            Item c = parent.getComponentAt(i);
            int cw = c.getPreferredWidth() + margin(c, Item.LEFT) + margin(c, Item.RIGHT);
            int ch = c.getPreferredHeight() + margin(c, Item.TOP) + margin(c, Item.BOTTOM);
            if (axis == X_AXIS) {
                w += cw;
                h = Math.max(h, ch);
            } else {
                w = Math.max(w, cw);
                h += ch;
            }
        }
        return new Dimension(w + padding(parent, Item.LEFT) + padding(parent, Item.RIGHT),
                h + padding(parent, Item.TOP) + padding(parent, Item.BOTTOM));
    }
}
