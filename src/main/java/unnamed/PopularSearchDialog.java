package unnamed;

final class PopularSearchDialog extends WaitDialog {
    private SearchScreen3 owner;

    public PopularSearchDialog(final SearchScreen3 searchScreen) {
        super(searchScreen.resources.getString("title_popular_search"), searchScreen.resources.getString("txt_getting_popular_message"), null, null);
        owner = searchScreen;
    }


    /**
     * {@inheritDoc}
     */
    public void acceptText(final String token) {
        // A text reply closes the dialog without changing the screen.
        dismiss();
    }


    /**
     * {@inheritDoc}
     */
    public void accept(final Object records) {
        // Only an AdSummary[] replaces the empty panel with the result list. Anything else just
        // closes the dialog.
        if (records instanceof AdSummary[]) {
            AdSummary[] popular = (AdSummary[]) records;

            // store results
            owner.resultList = new ItemList(popular);

            // change layout
            owner.scroller.add(owner.resultList);

            owner.root.removeItem((Item) owner.emptyPanel);
            owner.root.add(owner.scroller);

            // update layout
            owner.root.refresh();
        }

        // close dialog
        dismiss();
    }
}
