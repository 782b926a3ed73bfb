package unnamed;

/**
 * Places the children of a ContainerPanel: sets their x, y, width and height (relative to the
 * container) inside its padding, with each child's margins around it.
 */
public abstract class Layout {
    public abstract void layoutContainer(ContainerPanel parent);

    public abstract Dimension preferredLayoutSize(ContainerPanel parent);

    public void addLayoutComponent(Object constraint, Item comp, ContainerPanel parent) {
    }

    public void removeLayoutComponent(Item comp) {
    }

    public Object getConstraints(Item comp) {
        return null;
    }

    static int margin(Item c, int side) {
        return c.getStyle().getMargin(side);
    }

    static int padding(Item c, int side) {
        return c.getStyle().getPadding(side);
    }
}
