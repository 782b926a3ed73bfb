package unnamed;

final class ShowPopularSearchTask implements Runnable {

    private SearchScreen owner;
    private final PopularSearchWaitDialog dialog;

    ShowPopularSearchTask(SearchScreen owner, PopularSearchWaitDialog dlg) {
        this.owner = owner;
        this.dialog = dlg;
    }

    public void run() {
        // Runs on the task queue. The dialog receives the list of popular searches.
        owner.app.getNetwork().requestSearchList(false, dialog);
    }
}
