package unnamed;

final class PopularSearchWaitDialog extends WaitDialog {

    private SearchScreen owner;

    public PopularSearchWaitDialog(SearchScreen owner) {
        super(owner.strings.getString("title_popular_search"), owner.strings.getString("txt_getting_popular_message"), null, null);
        this.owner = owner;
    }

    public void onFailure(String errMsg) {
        dismiss();
    }

    /**
     * Only a non-empty SavedSearch array replaces the placeholder panel with the list. Any other reply just
     * closes the dialog.
     */
    public void onSuccess(Request request, Object response) {
        // extract response
        if(response instanceof SavedSearch[] && ((SavedSearch[]) response).length > 0) {
            SavedSearch[] items = (SavedSearch[]) response;
            // The screen's model is replaced first, then set on the list. Otherwise the list would
            // still show the empty model.
            owner.setResultsModel(new ListModel(items));
            owner.getResultsList().setModel(owner.getResultsModel());
            // Removed before appending, so the list takes the panel's place below the search row.
            owner.getForm().removeComponent(owner.getPopularPanel());
            owner.getForm().addComponent(owner.getResultsList());
            owner.getForm().repaint();
        }

        dismiss();
    }
}
