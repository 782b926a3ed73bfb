package unnamed;

final class RegisterUserTask
    implements Runnable
{
    private UserLoginView view;
    private final SearchCriteria auth;
    private final WaitDialog dialog;

    RegisterUserTask(UserLoginView view, SearchCriteria item, WaitDialog dialog)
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
