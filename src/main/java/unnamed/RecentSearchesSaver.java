/*
 * Task that writes the recent searches into the "recent_search" store through the core's list
 * storage, then commits. A failed open, write or commit is printed only at log level 1, and a
 * store that was opened is closed in the finally block.
 */
package unnamed;

import java.io.IOException;

final class RecentSearchesSaver implements Runnable {
    private RecentSearches searches;
    private final ApplicationCore core;

    RecentSearchesSaver(RecentSearches searches, ApplicationCore core) {
        this.searches = searches;
        this.core = core;
    }

    public final void run() {
        StoreConnection store = null;
        try {
            store = core.getListStorage().openStore("recent_search");
            searches.writeTo(store.openOutputStream());

            store.commit();
        } catch (IOException e) {
            if (Log.getLevel() == 1)
                e.printStackTrace();
        } finally {
            if (store != null) {
                store.close();
            }
        }
    }
}
