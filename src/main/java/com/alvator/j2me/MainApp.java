/*
 * Starts the MIDlet and prepares everything the core needs before it runs. It clears the "log"
 * record store, sets the log level, probes an HTTP connection and picks a supported two-letter
 * locale. It then loads the theme and both string tables from /theme.res, creates the core with
 * the app strings and sets its locale. Only then does it register the splash view and call
 * startUp. Each failure path shows an error alert and calls exit.
 */
package com.alvator.j2me;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

import unnamed.ApplicationCore;
import unnamed.Commands;
import unnamed.AlertDialog;
import unnamed.Dispatcher;
import unnamed.ResourceManager;
import unnamed.Log;
import unnamed.ResourceFile;
import unnamed.LocalizedStrings;
import unnamed.SplashView;
import unnamed.ViewNavigator;

/**
 * main app class
 */
public class MainApp extends MIDlet {
	/**
	 * Runs on first start and again on each resume. It registers the MIDlet, checks network
	 * access, then loads the theme and strings before showing the splash view.
	 * On a resume the core already exists, so it returns at once and the user's screen stays.
	 */
	protected void startApp() {
		if (ApplicationCore.getInstance() != null) {
			return;
		}
		Dispatcher.init(this);

		try {
			// A missing store raises RecordStoreNotFoundException, which is only printed, so
			// startup goes on either way.
			RecordStore.deleteRecordStore("log");
		} catch (RecordStoreNotFoundException e) {
			e.printStackTrace();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}

		Log.setLevel(4);

		// check access to internet
		try {
			HttpConnection connection;
			// Opening a connection makes the platform run its network permission check now. A
			// refusal surfaces here as SecurityException, and a failed connection as IOException.
			connection = (HttpConnection) Connector.open("http://127.0.0.1:80");
			connection.close();
		} catch (SecurityException e) {
			AlertDialog
					.show("Error!",
							"The application needs internet access."
									+ "Please restart the application to try again.",
							AlertDialog.TYPE_ERROR, null, "OK", null);

			// exit asks the platform to destroy the MIDlet; the return below stops the rest of
			// this startup.
			exit();

			if (Log.getLevel() == 1)
				e.printStackTrace();
			return;
		} catch (IOException e) {
			AlertDialog
					.show("Error!",
							"The application needs internet access."
									+ "Please restart the application to try again.",
							AlertDialog.TYPE_ERROR, null, "OK", null);

			exit();

			if (Log.getLevel() == 1)
				e.printStackTrace();
			return;
		}

		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date(System.currentTimeMillis()));

		StringBuffer logfileName = new StringBuffer();
		// Calendar months are zero-based, hence the + 1. Fields are appended without zero padding,
		// so month 3 and day 5 add "35".
		logfileName.append("file:///e:/ibws_");
		logfileName.append(cal.get(Calendar.YEAR)).append(
				cal.get(Calendar.MONTH) + 1).append(cal.get(Calendar.DATE));
		logfileName.append(cal.get(Calendar.HOUR_OF_DAY)).append(
				cal.get(Calendar.MINUTE)).append(cal.get(Calendar.SECOND));
		logfileName.append(".log");

		Log.getLevel();

		// Only the language part is kept, e.g. "sv-SE" becomes "sv".
		// With no locale, or one shorter than that, it is "en".
		String locale = System.getProperty("microedition.locale");
		locale = locale != null && locale.length() >= 2 ? locale.substring(0, 2) : "en";
		Log.debug("LOCALE:" + System.getProperty("microedition.locale"));

		// Any language code outside these nine is logged at level 3 and replaced by en.
		if (!locale.equalsIgnoreCase("en") && !locale.equalsIgnoreCase("sv")
				&& !locale.equalsIgnoreCase("es")
				&& !locale.equalsIgnoreCase("it")
				&& !locale.equalsIgnoreCase("mk")
				&& !locale.equalsIgnoreCase("fr")
				&& !locale.equalsIgnoreCase("pl")
				&& !locale.equalsIgnoreCase("ru")
				&& !locale.equalsIgnoreCase("sr")) {
			Log.log("unavailable localization for " + locale
					+ ", defaulting to en", 3);
			locale = "en";
		}

		try {
			// One open resource file serves the theme and both string tables.
			ResourceFile res = ResourceFile.open("/theme.res");
			ResourceManager.getInstance().setThemeProps(res.getTheme("ibws"));

			LocalizedStrings appStrings = new LocalizedStrings(res,
					res.getL10N("AppStrings", locale));
			ResourceManager.getInstance().setResourceBundle(
					res.getL10N("SystemStrings", locale));

			// setLocale must follow the core's creation before any stored list is read, since
			// PlaceList takes the locale from the core.
			ApplicationCore.create(this, appStrings);

			ApplicationCore.getInstance().setLocale(locale);

			Commands.init();

			SplashView splash = new SplashView(this);
			ApplicationCore.getInstance().setControllerListener(splash);
			ApplicationCore.getInstance().setUpdateListener(splash);

			ViewNavigator.getInstance().resetTo(splash);
			ApplicationCore.getInstance().startUp();
		} catch (IOException e) {
			AlertDialog.show("Error!", "The application could not load its resources.",
					AlertDialog.TYPE_ERROR, null, "OK", null);

			exit();
		}
	}

	/**
	 * Nothing is released on pause, so on resume startApp finds the core and returns early.
	 */
	protected void pauseApp() {
	}

	/**
	 * Exits the system
	 */
	public final void exit() {
		// destroyApp is called with false, and any throwable from it is printed. The finally block
		// makes notifyDestroyed run in every case.
		try {
			destroyApp(false);
		} catch (Throwable tr) {
			System.out.println(tr);
		} finally {
			notifyDestroyed();
		}
	}

	protected void destroyApp(boolean unconditional) {
	}
}
