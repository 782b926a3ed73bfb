package unnamed;

final class ShowDetailsTask
    implements Runnable
{
    private UserLoginView view;
    private final SearchCriteria auth;
    private final WaitDialog dialog;

    ShowDetailsTask(UserLoginView view, SearchCriteria item, WaitDialog dialog)
    {
        this.view = view;
        this.auth = item;
        this.dialog = dialog;
    }

    /**
     * The reply goes to the wait dialog through its MessageSink methods.
     */
    public final void run()
    {
        view.app.getNetwork().requestRegisterUser(this.auth, dialog);
    }
}
