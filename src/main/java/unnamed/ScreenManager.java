/*
 * Keeps one app-wide screen stack. show pushes the current screen and shows the next one, doing
 * nothing if it is already shown. back hides the current screen and restores the top of history,
 * but keeps the hidden screen current when history is empty. replace hides every screen before
 * showing the next.
 */
package unnamed;

import java.util.Stack;

public final class ScreenManager {

	private static final ScreenManager instance = new ScreenManager();

	private Screen current;

	private Stack history = new Stack();

	private ScreenManager() {

	}

	public static ScreenManager getInstance() {
		return instance;
	}

	public final void show(Screen next) {
		if (current == next) {
			return;
		}
		if (current != null) {
			history.push(current);
		}
		current = next;
		current.onShow();
	}

	public final void back() {
		current.onHide();
		if (history.size() > 0) {
			current = (Screen) history.pop();
			current.onRestore();
		}
	}

	public final void replace(Screen next) {
		if (current != null) {
			current.onHide();
			current = null;
		}
		while (!history.empty()) {
			Screen screen = (Screen) history.pop();
			screen.onHide();
		}
		show(next);
	}
}
