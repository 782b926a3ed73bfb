/*
 * Builds a vertical page of three centered icon buttons plus a back menu item, and handles all of
 * their clicks in handleEvent. The view registers itself as listener on each button and on the
 * page, so handleEvent tells events apart by comparing the source by identity. Back returns
 * through the navigator, while favorites and watchlist open their own screens. My ads either
 * queues a search task behind a wait dialog when the app already has user data, or opens a login
 * view first.
 */
package unnamed;

public final class ManageAdsView extends Screen implements EventListener {


  
	private Form page=new Form(resources.getText("txt_manage_ads"));

	private Button myAds;
	private Button favoriteAds;
	private Button watchlist;
	
	public ManageAdsView() {
		
		page.setLayout(new BoxLayout(BoxLayout.Y_AXIS));
		// My Ads
		myAds=new Button(resources.getText("txt_myads"),resources.getImage("spanner_icon"));
		myAds.setActionListener(this);
		myAds.setAlignment(Label.CENTER);
		page.add(myAds);
		favoriteAds=new Button(resources.getText("txt_favorite_ads"),resources.getImage("favorites_icon"));
		favoriteAds.setActionListener(this);
		favoriteAds.setAlignment(Label.CENTER);
		page.add(favoriteAds);
		watchlist=new Button(resources.getText("txt_watchlist"),resources.getImage("pin_icon"));
		watchlist.setActionListener(this);
		watchlist.setAlignment(Label.CENTER);
		page.add(watchlist);
		
		page.addMenuItem(MenuItems.backItem);
		
		// Menu item events reach handleEvent only because the page itself also reports to this
		// listener.
		page.setActionListener(this);
			
	}

	public final void refresh() {
		page.show();

	}

	public final void handleEvent(final ActionEvent ev) {
    if (ev.getSource() == MenuItems.backItem) {
      navigator.goBack();
    } else if (ev.getSource()==favoriteAds) {

      ViewNavigator.getInstance().navigateTo(new FavoritesScreen());
    } else if (ev.getSource() == myAds) {
      // Created before the branch because both paths use it: the wait dialog gets it directly, and
      // LoginAction gets it to carry on after login.
      final SearchDone searchDone = new SearchDone(this);
      if (app.hasUserData()) {
        final WaitDialog dialog =
            new WaitDialog(resources.getText("dialog_seaching_title"), resources.getText("dialog_searching_message"),
                     searchDone, null);
        app.getTaskQueue().enqueue(new SearchTask(this, dialog));
        dialog.show();
      } else {
        final LoginAction loginDone = new LoginAction(this, searchDone);
        final NoopTask loginCancel = new NoopTask(this);
        navigator.open(new UserLogInView(loginDone, loginCancel, resources.getText("txt_myads")));
      }
  } else if (ev.getSource() == watchlist) {
    navigator.open(new WatchlistScreen());
  }
}
}
