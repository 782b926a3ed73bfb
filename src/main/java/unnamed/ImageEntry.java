package unnamed;

/**
 * Cache entry with image bytes and last put or lookup time.
 */
final class ImageEntry extends Timestamped {
    private final ByteData image;

    ImageEntry(ByteData image, long timestamp) {
        super(timestamp);
        this.image = image;
    }

    static ByteData getImage(ImageEntry entry) {
        return entry.image;
    }
}
