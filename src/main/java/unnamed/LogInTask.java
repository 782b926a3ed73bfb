/*
 * Runnable that sends the stored login criteria through the view's network and hands the reply to
 * the stored wait dialog.
 */
package unnamed;

final class LogInTask
    implements Runnable
{
    private UserLoginView view;
    private final SearchCriteria user;
    private final WaitDialog dialog;

    LogInTask(UserLoginView view, SearchCriteria user, WaitDialog dialog)
    {
        this.view = view;
        this.user = user;
        this.dialog = dialog;
    }

    public final void run()
    {
        // The result is delivered to the given wait dialog.
        view.app.getNetwork().requestLogIn(this.user, dialog);
    }
}
