package unnamed;

final class NoOpRunnable implements Runnable
{
   NoOpRunnable(WatchlistView2 watchlistView) {
	}

   public void run() {}
}
