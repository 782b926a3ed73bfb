/*
 * A Runnable that, when run, navigates the given search view's navigator to a new ResultsListView.
 */
package unnamed;

final class SearchResultsNavigator implements Runnable
{
   private SearchStartView view;

   SearchResultsNavigator(SearchStartView view) {
	   this.view = view;
	}

   public final void run()
   {
		   view.navigator.navigateTo(new ResultsListView());
   }
}
