/*
 * Progress dialog for the four list requests queued after a market pick. Each reply, success or
 * failure, adds 25, and at 100 the dialog closes and goes back. Successes also update the shown
 * percentage and pass the data to the app's handler.
 */
package unnamed;

final class UpdatesWaitDialog extends WaitDialog {

    private int progress;
    private MarketSelectScreen owner;

    public UpdatesWaitDialog(MarketSelectScreen owner) {
        super(owner.strings.getString("txt_please_wait"), "Updating... 0%", null, null);
        this.owner = owner;
        this.progress = 0;
    }

    public void onFailure(String errMsg) {
        progress += 25;
        if(progress == 100) {
            dismiss();
            owner.navigator.goBack();
        }
    }

    public void onSuccess(Request request, Object response) {
        progress += 25;

		Log.log("MarketListView.UpdatesWaitDialog.success() " + response);

		setMessage("Updating... " + progress + "%");

        owner.app.onSuccess(request, response);

        if(progress == 100) {
            dismiss();
            owner.navigator.goBack();
        }
    }
}
