package unnamed;

import java.io.InputStream;
import java.util.Hashtable;

/**
 * Gives access to localized strings, drawables and resource streams.
 */
public final class LocalizedStrings {
    /**
     * Drawables and streams come from the resource file. Strings come only from the bundle
     * table, which gives null for unknown keys.
     */
    private final ResourceFile resources;
    private final Hashtable bundle;
    private final ImageCache imageCache;
    private final LargeTimedCache timedCache;

    public LocalizedStrings(final ResourceFile resources, final Hashtable bundle) {
        this.resources = resources;
        this.bundle = bundle;

        // Created once here, so every getter call returns the same instances.
        imageCache = new ImageCache();
        timedCache = new LargeTimedCache();
    }

    public final ByteCodec getImage(final String name) {
        return resources.getImage(name);
    }

    public final String getString(final String key) {
        return (String) bundle.get(key);
    }

    public final ImageCache getImageCache() {
        return imageCache;
    }

    public final LargeTimedCache getTimedCache() {
        return timedCache;
    }

    public final InputStream openStream(final String name) {
        return resources.getData(name);
    }
}
