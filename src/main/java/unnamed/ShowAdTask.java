package unnamed;

final class ShowAdTask
    implements Runnable
{
    private UserLogInView owner;
    private final Credentials ad;
    private final WaitDialog dialog;

    ShowAdTask(UserLogInView owner, Credentials ad, WaitDialog dialog)
    {
        this.owner = owner;
        this.ad = ad;
        this.dialog = dialog;
    }

    public final void run()
    {
        // The result is delivered to the given wait dialog.
        owner.app.getServer().a(this.ad, dialog);
    }
}
