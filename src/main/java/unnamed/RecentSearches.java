/*
 * Keeps up to ten saved searches in a Vector, newest first. Each add or clear puts a
 * RecentSearchesSaver on the core's task queue, which writes this object to the "recent_search"
 * store. Callers never save it directly.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public final class RecentSearches implements StreamableData {
    private Vector entries;

    public RecentSearches() {
        entries = new Vector(10);
    }

    public final void addSearch(SavedSearch entry) {
        // At ten entries the last, oldest one is dropped before the new one goes to index 0, so
        // adding keeps the size at ten or below. Duplicates are not checked.
        if (entries.size() == 10) {
            entries.removeElementAt(9);
        }

        entries.insertElementAt(entry, 0);
        // Every change queues a save on the task queue.
        saveAsync();
    }

    public final void clear() {
        entries.removeAllElements();
        saveAsync();
    }

    public final SavedSearch[] getAll() {
        // Returns a copy, so changing the array does not change the list.
        SavedSearch[] result = new SavedSearch[entries.size()];
        entries.copyInto(result);
        return result;
    }

    private void saveAsync() {
        ApplicationCore app = ApplicationCore.getInstance();

        app.getTaskQueue().enqueue(
                new RecentSearchesSaver(this, app));
    }

    public final void readFrom(DataInputStream input) throws IOException {
        int version = input.readInt();
        if (version != 1)
            throw new IOException("Different version in storage!");

        int len = input.readInt();
        // Stored entries are appended in the order they were written, newest first.
        for (int i = 0; i < len; i++) {
            entries.addElement(SavedSearch.read(input));
        }
    }

    public final void writeTo(DataOutputStream output) throws IOException {
        output.writeInt(1);
        output.writeInt(entries.size());
        for (int i = 0; i < entries.size(); i++)
            ((SavedSearch) entries.elementAt(i)).writeTo(output);
    }
}
