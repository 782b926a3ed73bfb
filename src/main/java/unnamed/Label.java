/*
 * Draws one line of text beside, above or below an optional icon inside the style's padding, and
 * reports the size this needs. calcPreferredSize and paint measure the same way: the gap counts
 * only when both text and icon are present. Setters that change the size mark the layout dirty so
 * the cached preferred size is rebuilt.
 */
package unnamed;

/**
 * One line of text and/or an icon.
 */
public class Label extends Item {
    private String text = "";
    private ByteCodec icon;
    private int alignment = LEFT;
    private int textPosition = RIGHT;
    private int gap = 2;
    private boolean truncate = true;

    public Label() {
        // Loads the Label style pair from the theme in place of the base Component style.
        setStyleName("Label");
    }

    public Label(String text) {
        this();
        setText(text);
    }

    public Label(ByteCodec icon) {
        this();
        setIcon(icon);
    }

    public void setText(String text) {
        this.text = text;
        // Marks this label and every parent for remeasuring, since the text changes the preferred
        // size.
        setLayoutDirty(true);
        repaint();
    }

    public String getText() {
        return text;
    }

    public void setIcon(ByteCodec icon) {
        this.icon = icon;
        setLayoutDirty(true);
        repaint();
    }

    public ByteCodec getIcon() {
        return icon;
    }

    /**
     * LEFT (1), RIGHT (3) or CENTER (4).
     */
    public void setAlignment(int alignment) {
        // Only repaints, because alignment moves content inside the bounds without changing the
        // preferred size; any value other than CENTER or RIGHT draws at the left.
        this.alignment = alignment;
        repaint();
    }

    public int getAlignment() {
        return alignment;
    }

    /**
     * The side of the icon where the text goes: TOP, LEFT, BOTTOM or RIGHT.
     */
    public void setTextPosition(int textPosition) {
        this.textPosition = textPosition;
        setLayoutDirty(true);
    }

    public int getTextPosition() {
        return textPosition;
    }

    /**
     * Pixels between the icon and the text.
     */
    public void setGap(int gap) {
        this.gap = gap;
        setLayoutDirty(true);
    }

    public int getGap() {
        return gap;
    }

    /**
     * true: text too long for the label ends with "...".
     */
    public void setTruncate(boolean truncate) {
        this.truncate = truncate;
    }

    public int getIconWidth() {
        return icon == null ? 0 : icon.getWidth();
    }

    /**
     * The width inside the padding.
     */
    public int getContentWidth() {
        Style s = getStyle();
        return getWidth() - s.getPadding(LEFT) - s.getPadding(RIGHT);
    }

    private boolean hasText() {
        return text != null && text.length() > 0;
    }

    private boolean vertical() {
        return textPosition == TOP || textPosition == BOTTOM;
    }

    protected Dimension calcPreferredSize() {
        Style s = getStyle();
        Font f = s.getFont();
        int tw = hasText() ? f.stringWidth(text) : 0;
        int th = hasText() ? f.getHeight() : 0;
        int iw = getIconWidth();
        int ih = icon == null ? 0 : icon.getHeight();
        // For example, text 40 wide and a 16-pixel icon with gap 2, side by side, give 58 wide
        // plus the left and right padding.
        int g = hasText() && icon != null ? gap : 0;
        int w, h;
        if (vertical()) {
            w = Math.max(tw, iw);
            h = th + g + ih;
        } else {
            w = tw + g + iw;
            h = Math.max(th, ih);
        }
        return new Dimension(w + s.getPadding(LEFT) + s.getPadding(RIGHT), h + s.getPadding(TOP) + s.getPadding(BOTTOM));
    }

    public void paint(Widget g) {
        Style s = getStyle();
        Font f = s.getFont();
        int left = getX() + s.getPadding(LEFT);
        int top = getY() + s.getPadding(TOP);
        int innerW = getContentWidth();
        int innerH = getHeight() - s.getPadding(TOP) - s.getPadding(BOTTOM);
        int iw = getIconWidth();
        int ih = icon == null ? 0 : icon.getHeight();
        int gp = hasText() && icon != null ? gap : 0;
        String str = hasText() ? text : "";
        // Stacked layouts give the text the full inner width; side by side, the icon and gap take
        // their share first.
        int room = vertical() ? innerW : innerW - iw - gp;
        if (truncate && f.stringWidth(str) > room && str.length() > 0) {
            int len = str.length();
            // Drops one character at a time until the prefix plus the ellipsis fits; if nothing
            // fits, only the ellipsis is drawn.
            while (len > 0 && f.stringWidth(str.substring(0, len) + "...") > room) {
                len--;
            }
            str = str.substring(0, len) + "...";
        }
        int tw = f.stringWidth(str);
        int th = str.length() > 0 ? f.getHeight() : 0;
        // The content box is rebuilt from the possibly shortened text, so alignment places what is
        // actually drawn.
        int cw = vertical() ? Math.max(tw, iw) : tw + gp + iw;
        int ch = vertical() ? th + gp + ih : Math.max(th, ih);
        int cx = left;
        if (alignment == CENTER) {
            // For example, an inner width of 100 and content 60 wide put the content 20 pixels in.
            cx = left + (innerW - cw) / 2;
        } else if (alignment == RIGHT) {
            cx = left + innerW - cw;
        }
        // The content block is always centred vertically, whatever the alignment.
        int cy = top + (innerH - ch) / 2;
        int ix, iy, tx, ty;
        if (vertical()) {
            ix = cx + (cw - iw) / 2;
            tx = cx + (cw - tw) / 2;
            // BOTTOM puts the icon on top and the text below it; TOP is the reverse.
            iy = textPosition == BOTTOM ? cy : cy + th + gp;
            ty = textPosition == BOTTOM ? cy + ih + gp : cy;
        } else {
            iy = cy + (ch - ih) / 2;
            ty = cy + (ch - th) / 2;
            // LEFT draws the text first and the icon after it; any other horizontal position puts
            // the icon first.
            ix = textPosition == LEFT ? cx + tw + gp : cx;
            tx = textPosition == LEFT ? cx : cx + iw + gp;
        }
        if (icon != null) {
            g.drawDrawable(icon, ix, iy);
        }
        if (str.length() > 0) {
            g.setColor(s.getFgColor());
            g.setFont(f);
            g.drawString(str, tx, ty);
        }
    }
}
