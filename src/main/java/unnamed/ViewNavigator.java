package unnamed;

import java.util.Stack;

/**
 * Handles navigation between views.
 */
public final class ViewNavigator {

	private Stack history = new Stack();
	
	private AbstractView currentView;
	
	private static final ViewNavigator instance = new ViewNavigator();

	/**
	 * @return the singleton instance of ViewNavigator.
	 */
	public static ViewNavigator getInstance() {
		return instance;
	}
	
	private ViewNavigator() {
		
	}

	/**
	 * Bring new view to screen.
	 */
	public void navigateTo(AbstractView view) {
		// avoid double navigation
		if (currentView == view) {
			return;
		}
		// The first view has no predecessor, so nothing is pushed.
		if (currentView != null) {
			history.push(currentView);
		}
		currentView = view;
		currentView.show();
	}
	
	/**
	 * Go one step back in view history.
	 */
	public void goBack() {
		// Requires a current view. The popped view is resumed with enter(), not show().
		currentView.destroy();
		if (history.size() > 0) {
			currentView = (AbstractView) history.pop();
			currentView.enter();
		}
	}
	
	/**
	 * Empty view history before navigating to new view.
	 */
	public void resetTo(AbstractView view) {
		// destroy current view
		if (currentView != null) {
			currentView.destroy();
			// Cleared so that navigateTo does not push the destroyed view onto history.
			currentView = null;
		}
		// clear history
		while (!history.empty()) {
			AbstractView oldView = (AbstractView) history.pop();
			oldView.destroy();
		}
		// navigate to the new item
		navigateTo(view);
	}
}
