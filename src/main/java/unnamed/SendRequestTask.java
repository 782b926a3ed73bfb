package unnamed;

final class SendRequestTask implements Runnable {
    
    private ContactSellerView sw;
    
    SendRequestTask(ContactSellerView sw) {
        this.sw = sw;
    }

    /**
     * Reads the selected ad id and the current field texts on the queue thread. The view receives
     * the response.
     */
    public void run() {
        sw.app.getNetwork().requestContact(
            sw.app.getSelectedAd().getId(),
            ContactSellerView.nameFieldOf(sw).getText(),
            ContactSellerView.phoneFieldOf(sw).getText(),
            ContactSellerView.emailFieldOf(sw).getText(),
            ContactSellerView.messageFieldOf(sw).getText(),
            sw);
    }
}
