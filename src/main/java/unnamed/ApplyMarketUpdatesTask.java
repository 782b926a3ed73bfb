/*
 * Runs on the task queue after a market is picked and requests the category, location, currency
 * and condition lists, all replying to one UpdatesWaitDialog that counts the four replies.
 */
package unnamed;

final class ApplyMarketUpdatesTask implements Runnable {

    private MarketSelectScreen screen;
    private final UpdatesWaitDialog dialog;

    ApplyMarketUpdatesTask(MarketSelectScreen screen, UpdatesWaitDialog dlg) {
        this.screen = screen;
        this.dialog = dlg;
    }

    public void run() {
        CommEngine network = screen.app.getNetwork();
        network.requestCategoryList(dialog, true);
        network.requestLocationList(dialog, true);
        network.requestCurrencyList(dialog, true);
        network.requestConditionList(dialog, true);
    }
}
