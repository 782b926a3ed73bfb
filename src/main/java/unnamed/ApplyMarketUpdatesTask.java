package unnamed;

final class ApplyMarketUpdatesTask implements Runnable {

    private MarketSelectScreen owner;
    private final UpdatesWaitDialog dialog;

    ApplyMarketUpdatesTask(MarketSelectScreen owner, UpdatesWaitDialog dlg) {
        this.owner = owner;
        this.dialog = dlg;
    }

    /**
     * All four requests share one dialog, which counts each reply as 25%. Adding or removing a
     * request breaks its exact 100% check.
     */
    public void run() {
        CommEngine network = owner.app.getNetwork();
        network.requestCategoryList(dialog, true);
        network.requestLocationList(dialog, true);
        network.requestCurrencyList(dialog, true);
        network.requestConditionList(dialog, true);
    }
}
