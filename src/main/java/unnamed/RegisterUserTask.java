/*
 * A Runnable that asks the app's network layer to register the given criteria as a user, passing
 * the wait dialog along.
 */
package unnamed;

final class RegisterUserTask
    implements Runnable
{
    private UserLoginView view;
    private final SearchCriteria user;
    private final WaitDialog dialog;

    RegisterUserTask(UserLoginView view, SearchCriteria user, WaitDialog dialog)
    {
        this.view = view;
        this.user = user;
        this.dialog = dialog;
    }

    public final void run()
    {
        view.app.getNetwork().requestRegisterUser(this.user, dialog);
    }
}
