/*
 * A Runnable that hands a saved search to the network layer and passes the WaitDialog along so it
 * can get the response.
 */
package unnamed;

final class SearchRunner implements Runnable
{
	private SearchStartView view;
	private final SavedSearch query;
	private final WaitDialog waitDialog;

	SearchRunner(SearchStartView view, SavedSearch query, WaitDialog waitDialog) {
		this.view = view;
		this.query = query;
		this.waitDialog = waitDialog;
	}

	public void run()
	{
		// The third argument is passed as true unchanged.
		this.view.app.getNetwork().requestSearchAds(this.query, this.waitDialog, true);
	}
}
