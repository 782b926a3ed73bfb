package unnamed;

final class ShowDetailsTask
    implements Runnable
{
    private UserLoginView owner;
    private final SearchCriteria auth;
    private final WaitDialog dialog;

    ShowDetailsTask(UserLoginView owner, SearchCriteria item, WaitDialog dialog)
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
        owner.app.getNetwork().requestRegisterUser(this.auth, dialog);
    }
}
