package unnamed;

/**
 * Base of the older-version screens, which ScreenManager shows (the current program's views
 * use AbstractView and ViewNavigator). The constructor reads the core singleton, so the core
 * must exist first.
 */
public abstract class Screen {
    protected ApplicationCore app;
    protected LocalizedStrings strings;
    protected ScreenManager navigator;

    public Screen() {
        app = ApplicationCore.getInstance();
        strings = app.getI18n();
        navigator = ScreenManager.getInstance();
    }

    /** Called by ScreenManager when the screen becomes current. */
    public void onShow() {
    }

    /** Called by ScreenManager when the screen is current again after back(). */
    public void onRestore() {
        onShow();
    }

    /** Called by ScreenManager when the screen leaves. */
    public void onHide() {
    }
}
