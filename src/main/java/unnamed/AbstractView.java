/*
 * Base for every screen: the constructor takes the shared core, its strings and the navigator, so
 * ApplicationCore.create must have run first; enter simply shows.
 */
package unnamed;

public abstract class AbstractView {
    protected ApplicationCore app;
    protected LocalizedStrings strings;
    protected ViewNavigator navigator;
    
    public AbstractView() {
        app = ApplicationCore.getInstance();
        strings = app.getI18n();
        navigator = ViewNavigator.getInstance();
    }
    
    public abstract void show();
    
    public void enter() {
        show();
    }
    
    public void destroy() {
        Log.debug("AbstractView.destroy() "+this);
    }
    
}
