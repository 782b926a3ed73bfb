package unnamed;

import java.io.IOException;

/**
 * Writes one object into the record store named by key, typically from the task queue.
 */
final class StorageSaveTask implements Runnable {
    private final ApplicationCore core;
    private final StreamableData data;
    private final String key;

    StorageSaveTask(ApplicationCore core, StreamableData data, String key) {
        this.core = core;
        this.data = data;
        this.key = key;
    }

    public final void run() {
        try {
            StoreConnection store = core.getListStorage().openStore(key);
            data.writeTo(store.openOutputStream());
            store.commit();
            store.close();
        } catch (IOException e) {
            Log.debug("StorageSaveTask " + key + ": " + e);
            if (Log.getLevel() == 1) e.printStackTrace();
        }
    }
}
