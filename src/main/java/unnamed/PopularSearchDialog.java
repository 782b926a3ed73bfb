package unnamed;

final class PopularSearchDialog extends WaitDialog {
    private SearchScreen3 owner;

    public PopularSearchDialog(final SearchScreen3 searchScreen) {
        super(searchScreen.strings.getString("title_popular_search"), searchScreen.strings.getString("txt_getting_popular_message"), null, null);
        owner = searchScreen;
    }


    /**
     * {@inheritDoc}
     */
    public void onFailure(final String token) {
        // A text reply closes the dialog without changing the screen.
        dismiss();
    }


    /**
     * {@inheritDoc}
     */
    public void onSuccess(final Request req, final Object records) {
        // Only a SavedSearch[] replaces the empty panel with the result list. Anything else just
        // closes the dialog.
        if (records instanceof SavedSearch[]) {
            SavedSearch[] popular = (SavedSearch[]) records;

            // store results
            SearchScreen3.setResultList(owner, new ListModel(popular));

            // change layout
            SearchScreen3.getResultScroller(owner).setModel(SearchScreen3.getResultList(owner));

            SearchScreen3.getRoot(owner).removeComponent((Item) SearchScreen3.getEmptyPanel(owner));
            SearchScreen3.getRoot(owner).addComponent(SearchScreen3.getResultScroller(owner));

            // update layout
            SearchScreen3.getRoot(owner).revalidate();
        }

        // close dialog
        dismiss();
    }
}
