package unnamed;

final class ShowDetailsTask
    implements Runnable
{
    private UserLogInView owner;
    private final Credentials auth;
    private final WaitDialog dialog;

    ShowDetailsTask(UserLogInView owner, Credentials item, WaitDialog dialog)
    {
        this.owner = owner;
        this.auth = item;
        this.dialog = dialog;
    }

    /**
     * The reply goes to the wait dialog through its MessageSink methods.
     */
    public final void run()
    {
        owner.app.getServer().b(this.auth, dialog);
    }
}
