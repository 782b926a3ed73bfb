package unnamed;

/**
 * Paints the background of an item in place of its style's colour and image.
 */
public interface Attachment {
    void paint(Widget g, Region bounds);
}
