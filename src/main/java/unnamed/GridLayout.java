/*
 * Places a container's children in equal cells, filling each row left to right before starting the
 * next. Both layoutContainer and preferredLayoutSize get the row count from rowCount, so the
 * laid-out grid and the requested size use the same number of rows.
 */
package unnamed;

/**
 * Children in equal cells, row by row; rows grow to fit all children.
 */
public class GridLayout extends Layout {
    private int rows;
    private int columns;

    public GridLayout(int rows, int columns) {
        this.rows = rows;
        // Columns are held at one or more because every position and size divides by it; rows is
        // kept as given and only acts as a minimum.
        this.columns = Math.max(1, columns);
    }

    private int rowCount(ContainerPanel parent) {
        int n = parent.getComponentCount();
        // This is the ceiling of children over columns, never below rows: 7 children in 3 columns
        // with rows 2 gives (7+2)/3 = 3.
        return Math.max(rows, (n + columns - 1) / columns);
    }

    public void layoutContainer(ContainerPanel parent) {
        int left = padding(parent, Item.LEFT);
        int top = padding(parent, Item.TOP);
        int innerW = parent.getWidth() - left - padding(parent, Item.RIGHT);
        int innerH = parent.getHeight() - top - padding(parent, Item.BOTTOM);
        // The floor of one keeps the height division from failing when rows is zero and there are
        // no children; pixels left over by the integer divisions stay empty at the right and
        // bottom.
        int r = Math.max(1, rowCount(parent));
        int cellW = innerW / columns;
        int cellH = innerH / r;
        for (int i = 0; i < parent.getComponentCount(); i++) {
            Item c = parent.getComponentAt(i);
            int ml = margin(c, Item.LEFT);
            int mt = margin(c, Item.TOP);
            c.setX(left + (i % columns) * cellW + ml);
            c.setY(top + (i / columns) * cellH + mt);
            c.setWidth(cellW - ml - margin(c, Item.RIGHT));
            c.setHeight(cellH - mt - margin(c, Item.BOTTOM));
        }
    }

    public Dimension preferredLayoutSize(ContainerPanel parent) {
        int w = 0;
        int h = 0;
        for (int i = 0; i < parent.getComponentCount(); i++) {
            Item c = parent.getComponentAt(i);
            w = Math.max(w, c.getPreferredWidth() + margin(c, Item.LEFT) + margin(c, Item.RIGHT));
            h = Math.max(h, c.getPreferredHeight() + margin(c, Item.TOP) + margin(c, Item.BOTTOM));
        }
        return new Dimension(w * columns + padding(parent, Item.LEFT) + padding(parent, Item.RIGHT),
                h * rowCount(parent) + padding(parent, Item.TOP) + padding(parent, Item.BOTTOM));
    }
}
