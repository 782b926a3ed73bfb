/*
 * Cache entry pairing an image codec with the timestamp TimedCache uses for eviction.
 */
package unnamed;

final class ImageEntry extends Timestamped {
    private final ByteCodec image;

    ImageEntry(ByteCodec image, long timestamp) {
        super(timestamp);
        this.image = image;
    }

    static ByteCodec getImage(ImageEntry entry) {
        return entry.image;
    }
}
