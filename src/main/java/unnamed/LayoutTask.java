package unnamed;

final class LayoutTask implements Runnable {

    private Session host;

    LayoutTask(Session selectors) {
        this.host = selectors;
    }

    /**
     * Field texts are read when the task runs, not when it is created.
     */
    public void run() {
        AdController controllerInstance = host.app.getController();
        controllerInstance.sendMessage((host.app.getCurrentAd().getId()), Session.getNameField(host).getText(), Session.getPhoneField(host).getText(), Session.getEmailField(host).getText(), Session.getMessageField(host).getText(), host);
    }
}
