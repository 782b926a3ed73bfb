package unnamed;

final class PopularSearchDialog extends WaitDialog {
    private PopularSearchScreen owner;

    public PopularSearchDialog(final PopularSearchScreen searchScreen) {
        super(searchScreen.strings.getString("title_popular_search"), searchScreen.strings.getString("txt_getting_popular_message"), null, null);
        owner = searchScreen;
    }


    /**
     * {@inheritDoc}
     */
    public void onFailure(final String message) {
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
            PopularSearchScreen.setResultsModel(owner, new ListModel(popular));

            // change layout
            PopularSearchScreen.getResultsList(owner).setModel(PopularSearchScreen.getResultsModel(owner));

            PopularSearchScreen.getRoot(owner).removeComponent(PopularSearchScreen.getEmptyPanel(owner));
            PopularSearchScreen.getRoot(owner).addComponent(PopularSearchScreen.getResultsList(owner));

            // update layout
            PopularSearchScreen.getRoot(owner).revalidate();
        }

        // close dialog
        dismiss();
    }
}
