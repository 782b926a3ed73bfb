/*
 * Shows a splash screen with a background image chosen by screen size and a centred percentage
 * label. The same object also takes load progress, update-check results and the exit command. When
 * progress hits 100, the navigation stack is reset to the search start screen. For an update it
 * asks the user to open the download link: an optional update shuts down only after a link was
 * opened, while a required one shuts down whatever the answer.
 */
package unnamed;

import com.alvator.j2me.MainApp;

import javax.microedition.io.ConnectionNotFoundException;

public final class SplashView extends AbstractView implements UpdateListener, CommandListener, ControllerListener {

	private Form form;

	private Label progressLabel;

	/**
	 * Kept so the exit command can end the MIDlet directly through notifyDestroyed.
	 */
	private MainApp midlet;

	public SplashView(final MainApp midlet) {

		this.midlet = midlet;

		form = new Form();

		form.setLayout(new BorderLayout());

		form.getStyle().setBgType((byte) 5);
		form.getStyle().setBgAlign((byte) 165);

		// Portrait means width strictly below height; a square screen counts as landscape.
		boolean isPortrait = Dispatcher.getInstance().getDisplayWidth() < Dispatcher.getInstance()
				.getDisplayHeight();

		// Narrow screens (width under 320) pick by height, wider ones by orientation. For example,
		// a 240x400 screen is narrow with height above 320, so it gets "splash_240x432", while a
		// 360x640 screen is wide and portrait, so it gets "splash_320x".
		if (Dispatcher.getInstance().getDisplayWidth() < 320) {
			if (Dispatcher.getInstance().getDisplayHeight() <= 320) {
				form.getStyle().setBgImage(strings.getImage("splash_240x"));
			} else {
				form.getStyle().setBgImage(strings.getImage("splash_240x432"));
			}
		} else {
			if (isPortrait) {
				form.getStyle().setBgImage(strings.getImage("splash_320x"));
			} else {
				form.getStyle().setBgImage(strings.getImage("splash_l320x"));
			}
		}

		form.setCommandListener(this);

		progressLabel = new Label("0%");
		progressLabel.setAlignment(Label.CENTER);
		progressLabel.getStyle().setFgColor(0);
		// The label sits in the South region of the BorderLayout, along the bottom edge over the
		// background image.
		progressLabel.getStyle().setTransparency(0);

		form.addComponent("South", progressLabel);

		form.addCommand(Commands.exitCommand);

	}

	public final void show() {
		form.show();
	}

	/**
	 * Only the exact value 100 triggers navigation; resetTo replaces the history, so going back
	 * cannot return to the splash.
	 */
	public final void onProgress(final int progress) {
		progressLabel.setText("" + progress + "%");

		if (progress == 100) {
			ViewNavigator.getInstance().resetTo(new SearchStartView());
		}
	}

	public final void handleEvent(final CommandEvent ev) {
		if (ev.getSource() == Commands.exitCommand) {
			midlet.notifyDestroyed();
		}
	}

	/**
	 * On "yes" the download URL is opened and the app shuts down. If the platform request throws,
	 * the trace is printed and the app keeps running; on "no" nothing happens.
	 */
	public final void onOptionalUpdate(final Version version) {
		if (ConfirmDialog.showDialog(strings
				.getString("title_new_version"), strings
				.getString("txt_suggest_update"), AlertDialog.TYPE_CONFIRMATION,
				strings
						.getString("alert_dialog_yes"), strings
						.getString("alert_dialog_no"), 0L)) {
			try {
				this.app.platformRequest(version.getDownloadUrl());
				this.app.shutdown();
			} catch (ConnectionNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The answer only decides whether the download URL is opened. shutdown runs after the if in
	 * every case, including "no" and a failed request.
	 */
	public final void onRequiredUpdate(final Version version) {
		if (ConfirmDialog.showDialog(strings
				.getString("title_new_version"), strings
				.getString("txt_mandatory_update"), AlertDialog.TYPE_CONFIRMATION,
				strings
						.getString("alert_dialog_yes"), strings
						.getString("alert_dialog_no"), 0L)) {
			try {
				this.app.platformRequest(version.getDownloadUrl());
			} catch (ConnectionNotFoundException e) {
				e.printStackTrace();
			}
		}
		this.app.shutdown();
	}

}
