package unnamed;

final class LayoutTask implements Runnable {

    private ContactSellerScreen host;

    LayoutTask(ContactSellerScreen selectors) {
        this.host = selectors;
    }

    /**
     * Field texts are read when the task runs, not when it is created.
     */
    public void run() {
        AdController controllerInstance = host.app.getController();
        controllerInstance.sendMessage((host.app.getCurrentAd().getId()), ContactSellerScreen.getNameField(host).getText(), ContactSellerScreen.getPhoneField(host).getText(), ContactSellerScreen.getEmailField(host).getText(), ContactSellerScreen.getMessageField(host).getText(), host);
    }
}
