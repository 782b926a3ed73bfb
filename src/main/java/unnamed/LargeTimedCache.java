/*
 * Timed cache with a capacity of 30 entries and no typed access of its own.
 */
package unnamed;

public final class LargeTimedCache extends TimedCache {
    public LargeTimedCache() {
        super(30);
    }
}
