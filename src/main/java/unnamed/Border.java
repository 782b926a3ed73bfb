package unnamed;

/**
 * Paints around (and, when opaque, behind) an item. The factories make RoundedBorders.
 */
public abstract class Border {
    /**
     * Paints the border of c at c's x, y in the graphics of c's parent.
     */
    public abstract void paint(Widget g, Item c);

    public void paintHighlight(Widget g, Item c) {
    }

    /**
     * True when paint also fills the background.
     */
    public boolean isOpaque() {
        return false;
    }

    public Border highlighted() {
        return this;
    }

    public static Border createRounded(int arcWidth, int arcHeight, int shadowColor) {
        return RoundedBorder.create(shadowColor, arcWidth, arcHeight, false);
    }

    public static Border createRounded(int arcWidth, int arcHeight, boolean highlighted) {
        return RoundedBorder.create(0xff6600, arcWidth, arcHeight, highlighted);
    }

    public static Border createRounded(int arcWidth, int arcHeight, int shadowColor, boolean highlighted) {
        return RoundedBorder.create(shadowColor, arcWidth, arcHeight, highlighted);
    }
}
