/*
 * Keeps a bounded Hashtable from string keys to LongHolder entries, where each holder's value
 * serves as its last-use time. get stamps the entry with the current time. When put adds a new key
 * to a full table, it first evicts the entry with the smallest value. put keeps whatever value the
 * holder already carries.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

abstract class LruCache
{
    private Hashtable entries;
    private final int capacity;

    final boolean put(String key, LongHolder value, boolean replace)
    {
        if(!entries.containsKey(key))
        {
            // Eviction happens only for a new key when the size has reached capacity. For example,
            // with capacity 2 holding a=100 and b=50, putting c removes b.
            if(entries.size() == capacity)
            {
                Enumeration enumeration = entries.keys();
                String oldestKey = null;
                // The search starts above any time, so the first entry always qualifies and
                // oldestKey is never null in a full cache.
                long minimumTimestamp = Long.MAX_VALUE;
                do
                {
                    if(!enumeration.hasMoreElements())
                    {
                        break;
                    }
                    String currentKey = (String)enumeration.nextElement();
                    LongHolder currentEntry = (LongHolder)entries.get(currentKey);
                    // The comparison is strict, so on equal values the first one met in
                    // enumeration order is evicted.
                    if(LongHolder.getValue(currentEntry) < minimumTimestamp)
                    {
                        minimumTimestamp = LongHolder.getValue(currentEntry);
                        oldestKey = currentKey;
                    }
                } while(true);
                entries.remove(oldestKey);
            }
            entries.put(key, value);
            return true;
        }
        // An existing key is overwritten only when replace is true. Otherwise the old entry stays
        // and false is returned.
        if(replace)
        {
            entries.remove(key);
            entries.put(key, value);
            return true;
        } else
        {
            return false;
        }
    }

    final LongHolder get(String key)
    {
        if(!entries.containsKey(key))
        {
            return null;
        } else
        {
            LongHolder entry = (LongHolder)entries.get(key);
            // The stored holder is updated in place, so a later eviction sees this access time.
            LongHolder.setValue(entry, System.currentTimeMillis());
            return entry;
        }
    }

    public final boolean containsKey(String key)
    {
        return entries.containsKey(key);
    }

    LruCache(int size)
    {
        capacity = size;
        entries = new Hashtable(size);
    }
}
