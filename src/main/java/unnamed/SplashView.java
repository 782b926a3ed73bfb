package unnamed;

import com.alvator.j2me.MainApp;

import javax.microedition.io.ConnectionNotFoundException;

public final class SplashView extends AbstractView implements UpdateListener, CommandListener, ControllerListener {

	private Form form;

	private Label progressLabel;

	private MainApp midlet;

	public SplashView(final MainApp midlet) {

		this.midlet = midlet;

		form = new Form();

		form.a(new BorderLayout());

		form.p().a((byte) 5);
		form.p().b((byte) 165);

		boolean isPortrait = eu.a().l() < eu.a()
				.m();

		if (eu.a().l() < 320) {
			if (eu.a().m() <= 320) {
				form.p().a(strings.getImage("splash_240x"));
			} else {
				form.p().a(strings.getImage("splash_240x432"));
			}
		} else {
			if (isPortrait) {
				form.p().a(strings.getImage("splash_320x"));
			} else {
				form.p().a(strings.getImage("splash_l320x"));
			}
		}

		form.a(this);

		progressLabel = new Label("0%");
		progressLabel.d(4);
		progressLabel.p().b(0);
		progressLabel.p().c(0);

		form.a("South", progressLabel);

		form.e(Commands.exitCommand);

	}

	public final void show() {
		form.a_();
	}

	public final void onProgress(final int progress) {
		progressLabel.c("" + progress + "%");

		if (progress == 100) {
			ViewNavigator.getInstance().resetTo(new SearchStartView());
		}
	}

	public final void handleCommand(final CommandEvent ev) {
		if (ev.a() == Commands.exitCommand) {
			midlet.notifyDestroyed();
		}
	}

	public final void onNewerVersion(final Version version) {
		if (ConfirmDialog.showDialog(strings
				.getText("title_new_version"), strings
				.getText("txt_suggest_update"), 2,
				strings
						.getText("alert_dialog_yes"), strings
						.getText("alert_dialog_no"), 0L)) {
			try {
				this.app.platformRequest2(version.getDownloadUrl());
				this.app.shutdown();
			} catch (ConnectionNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	public final void onOlderVersion(final Version version) {
		if (ConfirmDialog.showDialog(strings
				.getText("title_new_version"), strings
				.getText("txt_mandatory_update"), 2,
				strings
						.getText("alert_dialog_yes"), strings
						.getText("alert_dialog_no"), 0L)) {
			try {
				this.app.platformRequest2(version.getDownloadUrl());
			} catch (ConnectionNotFoundException e) {
				e.printStackTrace();
			}
		}
		this.app.shutdown();
	}

}
