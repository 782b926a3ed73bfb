/*
 * Fixed-capacity map from names to timestamped entries. When a new name arrives and the cache is
 * full, the entry with the oldest timestamp is evicted. lookup refreshes timestamps, so eviction
 * drops whatever was least recently added or read.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

abstract class TimedCache {
    private Hashtable entries;
    private final int capacity;

    TimedCache(int capacity) {
        this.capacity = capacity;

        entries = new Hashtable(capacity);
    }

    final boolean put(String name, Timestamped entry, boolean replace) {
        if (!entries.containsKey(name)) {
            // Eviction scans every entry, so inserting into a full cache costs time in proportion
            // to capacity. With stamps 5, 3 and 9, the entry stamped 3 goes, and a strict
            // comparison keeps the first key found on ties.
            if (entries.size() == capacity) {
                Enumeration keys = entries.keys();

                String oldestKey = null;
                long oldestStamp = Long.MAX_VALUE;

                while (keys.hasMoreElements()) {
                    String key = (String) keys.nextElement();
                    Timestamped te;

                    if (Timestamped.getTimestamp(te = (Timestamped) entries
                            .get(key)) < oldestStamp) {
                        oldestStamp = Timestamped.getTimestamp(te);
                        oldestKey = key;
                    }
                }

                entries.remove(oldestKey);
            }

            entries.put(name, entry);

            return true;
        } else if (replace) {
            entries.remove(name);
            entries.put(name, entry);

            return true;
        }

        return false;
    }

    final Timestamped lookup(String name) {
        if (!entries.containsKey(name)) {
            return null;
        }

        Timestamped entry;
        // Reading stamps the entry with the current time, so an often-read entry outlives older
        // ones.
        Timestamped.setTimestamp(entry = (Timestamped) entries.get(name),
                System.currentTimeMillis());

        return entry;
    }

    public final boolean contains(String name) {
        // Unlike lookup, contains leaves the timestamp as it is.
        return entries.containsKey(name);
    }
}
