package unnamed;

import java.io.InputStream;
import java.util.Hashtable;

/**
 * Gives access to localized strings, drawables and resource streams.
 */
public final class LocalizedStrings {
    /**
     * Drawables and streams come from the resource file. Strings come only from the config
     * table, which gives null for unknown keys.
     */
    private final ResourceFile network;
    private final Hashtable config;
    private final ImageCache settings;
    private final LargeTimedCache session;

    public LocalizedStrings(final ResourceFile network, final Hashtable config) {
        this.network = network;
        this.config = config;

        // Created once here, so every getter call returns the same instances.
        settings = new ImageCache();
        session = new LargeTimedCache();
    }

    public final ByteCodec getImage(final String string) {
        return network.getImage(string);
    }

    public final String getString(final String key) {
        return (String) config.get(key);
    }

    public final ImageCache getImageCache() {
        return settings;
    }

    public final LargeTimedCache getTimedCache() {
        return session;
    }

    public final InputStream openStream(final String url) {
        return network.getData(url);
    }
}
