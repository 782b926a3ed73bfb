/*
 * Keeps up to 20 image codecs by name in a TimedCache, evicting the entry with the oldest
 * timestamp when a new name arrives and the cache is full.
 */
package unnamed;

public final class ImageCache extends TimedCache {
    public ImageCache() {
        super(20);
    }

    public final boolean putImage(String imgName, ByteCodec imgData,
            boolean force) {
        return put(imgName,
                new ImageEntry(imgData, System.currentTimeMillis()), force);
    }

    public final ByteCodec getImage(String imgName) {
        ImageEntry entry;
        // lookup stamps the entry with the current time, so reading an image delays its eviction.
        if ((entry = (ImageEntry) lookup(imgName)) != null) {
            return ImageEntry.getImage(entry);
        }

        return null;
    }
}
