/*
 * Sends the contact request for the app's currently selected ad. It reads the four field texts
 * from the view when it runs, and the view receives onSuccess() or onFailure().
 */
package unnamed;

final class SendRequestTask implements Runnable {
    
    private ContactSellerView view;
    
    SendRequestTask(ContactSellerView view) {
        this.view = view;
    }

    public void run() {
        view.app.getNetwork().requestContact(
            view.app.getSelectedAd().getId(),
            ContactSellerView.nameFieldOf(view).getText(),
            ContactSellerView.phoneFieldOf(view).getText(),
            ContactSellerView.emailFieldOf(view).getText(),
            ContactSellerView.messageFieldOf(view).getText(),
            view);
    }
}
