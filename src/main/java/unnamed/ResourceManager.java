package unnamed;

import java.io.InputStream;
import java.util.Hashtable;

/**
 * Gives access to localized strings, drawables and resource streams.
 */
public final class ResourceManager {
    /**
     * Drawables and streams come from the server connection. Strings come only from the config
     * table, which gives null for unknown keys.
     */
    private final ServerConnection network;
    private final Hashtable config;
    private final TimedCache settings;
    private final ThirtyRowPanel session;

    public ResourceManager(final ServerConnection network, final Hashtable config) {
        this.network = network;
        this.config = config;

        // Created once here, so every getter call returns the same instances.
        settings = new TimedCache();
        session = new ThirtyRowPanel();
    }

    public final ByteCodec getDrawable(final String string) {
        return network.loadDrawable(string);
    }

    public final String getString(final String key) {
        return (String) config.get(key);
    }

    public final TimedCache getSettings() {
        return settings;
    }

    public final ThirtyRowPanel getSession() {
        return session;
    }

    public final InputStream openStream(final String url) {
        return network.openStream(url);
    }
}
