package unnamed;

final class ShowPopularSearchTask implements Runnable {

    private SearchScreen screen;
    private final PopularSearchWaitDialog dialog;

    ShowPopularSearchTask(SearchScreen screen, PopularSearchWaitDialog dlg) {
        this.screen = screen;
        this.dialog = dlg;
    }

    public void run() {
        // Runs on the task queue. The dialog receives the list of popular searches.
        screen.app.getNetwork().requestSearchList(false, dialog);
    }
}
