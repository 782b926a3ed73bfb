package unnamed;

import java.io.IOException;

/**
 * Writes the recent searches into the "recent_search" store. Failures are printed only at log
 * level 1.
 */
final class RecentSearchesSaver implements Runnable {
    private RecentSearches searches;
    private final ApplicationCore controller;

    RecentSearchesSaver(RecentSearches searches, ApplicationCore controller) {
        this.searches = searches;
        this.controller = controller;
    }

    public final void run() {
        StoreConnection wlStore = null;
        try {
            wlStore = controller.getListStorage().openStore("recent_search");
            searches.writeTo(wlStore.openOutputStream());

            wlStore.commit();
        } catch (IOException e) {
            if (Log.getLevel() == 1)
                e.printStackTrace();
        } finally {
            if (wlStore != null) {
                wlStore.close();
            }
        }
    }
}
