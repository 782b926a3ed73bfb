package unnamed;

final class StateSyncTask implements Runnable {

    private ApplicationCore app;

    StateSyncTask(ApplicationCore app) {
        this.app = app;
    }

    /**
     * Locks the shared ApplicationCore instance, so persistUserData never interleaves with other code
     * synchronized on it.
     */
    public void run() {
        synchronized(ApplicationCore.getInstance()) {
            ApplicationCore.persistUserData(app);
        }
    }
}
