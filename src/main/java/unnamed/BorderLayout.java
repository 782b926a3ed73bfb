/*
 * Holds at most one item for each of five region constraints. Any unrecognised or null constraint
 * goes to the centre, and adding to a filled region silently replaces the earlier item.
 * layoutContainer cuts regions from the padded area in this order: north, south, west, east, then
 * centre with whatever is left. preferredLayoutSize adds sizes up the same way. Margins are added
 * to preferred sizes and then taken off again when an item is placed.
 */
package unnamed;

/**
 * North and South at their preferred height across the top and bottom, West and East at their
 * preferred width between them, Center in the rest.
 */
public class BorderLayout extends Layout {
    public static final String NORTH = "North";
    public static final String SOUTH = "South";
    public static final String CENTER = "Center";
    public static final String EAST = "East";
    public static final String WEST = "West";

    private Item north, south, center, east, west;

    /**
     * Constraints are compared with equals, so only these exact strings select a region.
     */
    public void addLayoutComponent(Object constraint, Item comp, ContainerPanel parent) {
        if (NORTH.equals(constraint)) {
            north = comp;
        } else if (SOUTH.equals(constraint)) {
            south = comp;
        } else if (EAST.equals(constraint)) {
            east = comp;
        } else if (WEST.equals(constraint)) {
            west = comp;
        } else {
            center = comp;
        }
    }

    /**
     * Matches by identity and clears only the first region that holds comp; an item held in no
     * region is ignored.
     */
    public void removeLayoutComponent(Item comp) {
        if (comp == north) {
            north = null;
        } else if (comp == south) {
            south = null;
        } else if (comp == east) {
            east = null;
        } else if (comp == west) {
            west = null;
        } else if (comp == center) {
            center = null;
        }
    }

    /**
     * Returns null for an item this layout does not hold.
     */
    public Object getConstraints(Item comp) {
        if (comp == north) {
            return NORTH;
        } else if (comp == south) {
            return SOUTH;
        } else if (comp == east) {
            return EAST;
        } else if (comp == west) {
            return WEST;
        } else if (comp == center) {
            return CENTER;
        }
        return null;
    }

    /**
     * x, y, w and h describe the outer box including margins; the item gets what lies inside its
     * margins.
     */
    private static void place(Item c, int x, int y, int w, int h) {
        int ml = margin(c, Item.LEFT);
        int mt = margin(c, Item.TOP);
        c.setX(x + ml);
        c.setY(y + mt);
        c.setWidth(w - ml - margin(c, Item.RIGHT));
        c.setHeight(h - mt - margin(c, Item.BOTTOM));
    }

    private static int prefW(Item c) {
        return c == null ? 0 : c.getPreferredWidth() + margin(c, Item.LEFT) + margin(c, Item.RIGHT);
    }

    private static int prefH(Item c) {
        return c == null ? 0 : c.getPreferredHeight() + margin(c, Item.TOP) + margin(c, Item.BOTTOM);
    }

    public void layoutContainer(ContainerPanel parent) {
        int left = padding(parent, Item.LEFT);
        int top = padding(parent, Item.TOP);
        int right = parent.getWidth() - padding(parent, Item.RIGHT);
        int bottom = parent.getHeight() - padding(parent, Item.BOTTOM);
        // Each region used shrinks the remaining box. For example, a 100x80 parent with no
        // padding, north and south 10 high and west 20 wide gives north at 0,0 100x10, south at
        // 0,70 100x10, west at 0,10 20x60 and centre at 20,10 80x60.
        if (north != null) {
            int h = prefH(north);
            place(north, left, top, right - left, h);
            top += h;
        }
        if (south != null) {
            int h = prefH(south);
            place(south, left, bottom - h, right - left, h);
            bottom -= h;
        }
        if (west != null) {
            int w = prefW(west);
            place(west, left, top, w, bottom - top);
            left += w;
        }
        if (east != null) {
            int w = prefW(east);
            place(east, right - w, top, w, bottom - top);
            right -= w;
        }
        if (center != null) {
            place(center, left, top, right - left, bottom - top);
        }
    }

    public Dimension preferredLayoutSize(ContainerPanel parent) {
        // Width is the larger of the middle row's sum and the widest of north and south. For
        // example, west 20, centre 50 and no east give 70, and a north of 90 raises it to 90.
        int w = prefW(west) + prefW(center) + prefW(east);
        w = Math.max(w, Math.max(prefW(north), prefW(south)));
        int h = Math.max(prefH(center), Math.max(prefH(west), prefH(east)));
        h += prefH(north) + prefH(south);
        return new Dimension(w + padding(parent, Item.LEFT) + padding(parent, Item.RIGHT),
                h + padding(parent, Item.TOP) + padding(parent, Item.BOTTOM));
    }
}
