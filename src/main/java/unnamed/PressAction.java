/*
 * The button's pressed style is read on every paint, so changes to that style take effect on the
 * next paint.
 */
package unnamed;

/**
 * The background of a pressed button: the pressed style's image, else its colour (unless fully
 * transparent).
 */
public class PressAction implements Attachment {

    private final ActionButton button;

    public PressAction(ActionButton button) {
        this.button = button;
    }

    public void paint(Widget g, Region bounds) {
        Style s = button.getPressedStyle();
        int x = bounds.getX();
        int y = bounds.getY();
        int w = bounds.getSize().getWidth();
        int h = bounds.getSize().getHeight();
        ByteCodec img = s.getBgImage();
        if (img != null) {
            // Any background type other than 5 is drawn unscaled at the top-left corner; unlike
            // Item, type 1 is not stretched.
            if (s.getBgType() == 5) {
                g.drawDrawable(img, x + (w - img.getWidth()) / 2, y + (h - img.getHeight()) / 2);
            } else {
                g.drawDrawable(img, x, y);
            }
            // Returning here keeps the colour fill from painting over the image.
            return;
        }
        // Masked to 0 to 255: 0 paints nothing, 255 fills solid, and any value between is passed
        // as an alpha byte.
        int t = s.getEffectiveTransparency() & 0xff;
        if (t != 0) {
            g.setColor(s.getBgColor());
            if (t == 255) {
                g.fillRect(x, y, w, h);
            } else {
                g.fillRect(x, y, w, h, (byte) t);
            }
        }
    }
}
