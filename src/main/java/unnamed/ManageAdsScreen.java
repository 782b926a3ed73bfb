/*
 * Menu screen whose three buttons lead to the user's own ads, favorites and watchlist. Favorites
 * open directly. My ads and the watchlist depend on stored user data. With it, a WaitDialog built
 * around the task that opens the next screen is shown while a queued task fetches the data into
 * that dialog. Without it, the login view receives a wait task that repeats this fetch after
 * login, plus a no-op task as its second callback.
 */
package unnamed;

/**
 * Provides access to the user's own ads, favorites and watchlist.
 */
public final class ManageAdsScreen
		extends AbstractView
		implements CommandListener {

    private Form form;
    private ActionButton myAdsItem;
    private ActionButton favoritesItem;
    private ActionButton watchlistItem;

    public ManageAdsScreen() {

        form = new Form(strings.getString("txt_manage_ads"));
        // One column of large action buttons.
        form.setLayout(new BoxLayout(BoxLayout.Y_AXIS));

        // my ads
        myAdsItem = new ActionButton(
                strings.getString("txt_myads"),
                strings.getImage("my_ads_icon"));
        myAdsItem.getStyle().setBorder(RoundedBorder.DEFAULT);
        myAdsItem.addListener(this);
        myAdsItem.setAlignment(Label.CENTER);

        form.addComponent(myAdsItem);

        // favorites
        favoritesItem = new ActionButton(
                strings.getString("txt_favorite_ads"),
                strings.getImage("favorites_icon"));
        favoritesItem.getStyle().setBorder(RoundedBorder.DEFAULT);
        favoritesItem.addListener(this);
        favoritesItem.setAlignment(Label.CENTER);

        form.addComponent(favoritesItem);

        // watchlist
        watchlistItem = new ActionButton(
                strings.getString("txt_watchlist"),
                strings.getImage("pin_icon"));
        watchlistItem.getStyle().setBorder(RoundedBorder.DEFAULT);
        watchlistItem.addListener(this);
        watchlistItem.setAlignment(Label.CENTER);

        form.addComponent(watchlistItem);

        form.addCommand(Commands.backCommand);
        form.setCommandListener(this);
    }

    public void show() {
        form.show();
    }

    public void handleEvent(CommandEvent evt) {
        if (evt.getSource() == Commands.backCommand) {
            navigator.goBack();
        } else if (evt.getSource() == favoritesItem) {
            navigator.navigateTo(new FavoritesScreen());
        } else if (evt.getSource() == myAdsItem) {

            // login first
            OpenMyAdsTask task = new OpenMyAdsTask(this);
            // With stored user data the request can go out at once; the wait dialog holds the task
            // that opens MyAdsScreen.
            if(app.hasUserData()) {
                WaitDialog waitDlg = new WaitDialog(strings.getString("dialog_seaching_title"),
                        strings.getString("dialog_searching_message"), task, null);
                // The request is posted to the task queue, and the dialog receives the my-ads
                // reply.
                app.getTaskQueue().enqueue(new LoadMyAdsTask(this, waitDlg));
                // Shown after posting, while the request runs on the task queue.
                waitDlg.show();
            } else {
                // Without user data, login comes first; SearchWaitTask later builds its own dialog
                // and queues the same my-ads load.
                navigator.navigateTo(new UserLoginView(new SearchWaitTask(this, task),
                        new NoOpCallbackTask(this), strings.getString("txt_myads")));
            }
        } else if (evt.getSource() == watchlistItem) {

            // login first
            OpenWatchlistTask task = new OpenWatchlistTask(this);
            // Mirrors the my-ads branch, using the watchlist request, LoadWatchlistTask and
            // WatchlistWaitTask.
            if(app.hasUserData()) {
                WaitDialog waitDlg = new WaitDialog(strings.getString("dialog_seaching_title"),
                        strings.getString("dialog_searching_message"), task, null);
                app.getTaskQueue().enqueue(new LoadWatchlistTask(this, waitDlg));
                waitDlg.show();
            } else {
                navigator.navigateTo(new UserLoginView(new WatchlistWaitTask(this, task),
                        new NoOpWatchlistCallbackTask(this), strings.getString("txt_watchlist")));
            }
        }
    }
}
