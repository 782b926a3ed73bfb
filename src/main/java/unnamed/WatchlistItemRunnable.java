/*
 * When run, saves the ad in the host application's storage under the ad's id, passing the host
 * along.
 */
package unnamed;

final class WatchlistItemRunnable implements Runnable {
    private ItemHost owner;
    private final Ad item;

    WatchlistItemRunnable(final ItemHost itemHost, final Ad ad) {
        owner = itemHost;
        item = ad;
    }

    public void run() {
        owner.app.getStorage().save(item.getId(), owner);
    }
}
