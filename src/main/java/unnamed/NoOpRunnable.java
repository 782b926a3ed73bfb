/*
 * A Runnable whose run does nothing; the constructor ignores its WatchlistScreen argument.
 */
package unnamed;

final class NoOpRunnable implements Runnable
{
   NoOpRunnable(WatchlistScreen watchlistView) {
	}

   public void run() {}
}
