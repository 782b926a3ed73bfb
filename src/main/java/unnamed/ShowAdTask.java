package unnamed;

final class ShowAdTask
    implements Runnable
{
    private UserLoginView owner;
    private final SearchCriteria ad;
    private final WaitDialog dialog;

    ShowAdTask(UserLoginView owner, SearchCriteria ad, WaitDialog dialog)
    {
        this.owner = owner;
        this.ad = ad;
        this.dialog = dialog;
    }

    public final void run()
    {
        // The result is delivered to the given wait dialog.
        owner.app.getNetwork().requestLogIn(this.ad, dialog);
    }
}
