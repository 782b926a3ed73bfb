/*
 * Base for cache entries with a millisecond timestamp that TimedCache reads and resets through the
 * static accessors.
 */
package unnamed;

public class Timestamped {
    private long timestamp;

    Timestamped(long timestamp) {
        this.timestamp = timestamp;
    }

    static void setTimestamp(Timestamped ts, long stamp) {
        ts.timestamp = stamp;
    }

    static long getTimestamp(Timestamped ts) {
        return ts.timestamp;
    }
}
