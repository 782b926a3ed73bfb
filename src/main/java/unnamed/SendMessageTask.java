package unnamed;

final class SendMessageTask implements Runnable {

    private ContactSellerScreen host;

    SendMessageTask(ContactSellerScreen host) {
        this.host = host;
    }

    /**
     * Field texts are read when the task runs, not when it is created.
     */
    public void run() {
        host.app.getController().sendMessage(host.app.getCurrentAd().getId(), ContactSellerScreen.getNameField(host).getText(), ContactSellerScreen.getPhoneField(host).getText(), ContactSellerScreen.getEmailField(host).getText(), ContactSellerScreen.getMessageField(host).getText(), host);
    }
}
