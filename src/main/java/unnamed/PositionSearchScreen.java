/*
 * Search form that combines free text with a radius around the device's current position. The
 * screen registers itself as the listener of the app's location service. show() opens
 * LocateUserDialog while no position is available, and otherwise shows the app's current
 * coordinates. Cancel, sent from that dialog, closes it and detaches the listener; if the device
 * is still unlocated, it offers a retry that reattaches the listener and reopens the dialog. The
 * search button builds a located SavedSearch and queues it behind a wait dialog holding the task
 * that opens the results.
 */
package unnamed;

import javax.microedition.location.Location;

/**
 * Provides a UI for selecting a location for a search based on the
 * device's current position.
 */
public final class PositionSearchScreen
		extends AbstractView implements CommandListener, ResponseListener {

	/**
	 * Radius choices in km; the choice box lists them in the same order, so its selected index
	 * also indexes this array. Example: index 2 gives 20, shown as "20 km".
	 */
	private static final int[] DISTANCES = new int[] {5, 10, 20, 50 };

    private Form form;
    private TextField searchField;
    private ActionButton searchButton;
    private ChoiceBox distanceList;
    private ListModel distances;
    private Label statusLabel;
    private Command cancelCommand;
	private LocationService locator;
	private WaitDialog locatingDialog;

    public PositionSearchScreen() {
        cancelCommand = new Command(strings.getString("alert_dialog_cancel"));
		// Built after cancelCommand, because the dialog's constructor reads that command through
		// getCancelCommand.
		locatingDialog = new LocateUserDialog(this);

		// get reference to the location provider
		locator = app.getLocationService();

        form = new Form(strings.getString("title_search"));
        form.setLayout(new BoxLayout(BoxLayout.Y_AXIS));

        // search text box
        searchField = TextField.create();

        ContainerPanel textPanel = new ContainerPanel(new TableLayout(1, 2));

        GridCell c = TableLayout.newConstraints();
        c.setWidth(80);
        textPanel.addComponent(c, searchField);

        searchButton = new ActionButton(strings.getImage("search_icon"));
        searchButton.getStyle().setBorder(RoundedBorder.DEFAULT);
        searchButton.setAlignment(Label.RIGHT);
        searchButton.addListener(this);

        textPanel.addComponent(searchButton);

        form.addComponent(textPanel);

        // distance select box
        distances = new ListModel();
        distanceList = new ChoiceBox(distances);
        distanceList.setRenderer(new ValueLabel());

        for (int i = 0; i < DISTANCES.length; i++) {
            distances.addItem(new Integer(DISTANCES[i]).toString() + " km");
        }

        ContainerPanel distanceGroup = new ContainerPanel(new BoxLayout(BoxLayout.Y_AXIS));
        distanceGroup.addComponent(new Label(strings.getString("txt_around_me")));
        distanceGroup.addComponent(distanceList);
        form.addComponent(distanceGroup);

		// LocateUserDialog also writes to this label through getStatusLabel.
		form.addComponent(statusLabel = new Label());

        form.addCommand(Commands.backCommand);
        form.setCommandListener(this);

		// handle incoming responses from the location provider
		locator.setListener(this);
    }

    public void show() {
		form.show();

		// check whether user has already been located
		if(!locator.isAvailable()) {
			// prompt user for location
			locatingDialog.show();
		} else {
			statusLabel.setText("Lat: " + app.getCurrentLocation().getLatitude() +
				" Lon: " + app.getCurrentLocation().getLongitude());
		}
    }

    public void handleEvent(CommandEvent evt) {
        if (evt.getSource() == Commands.backCommand) {
			// Cleared before leaving so that location replies no longer reach this screen.
			locator.setListener(null);
            navigator.goBack();
        } else if(evt.getSource() == searchButton) {
            OpenNearbyResultsTask task = new OpenNearbyResultsTask(this);
            // distances.getSelectedIndex() must lie between 0 and 3 to index DISTANCES.
            SavedSearch predicate = SavedSearch.createLocated(
                    searchField.getText(), app.getCurrentLocation(),
                    DISTANCES[distances.getSelectedIndex()],
                    "date", "desc");
            WaitDialog waitDlg = new WaitDialog(strings.getString("dialog_seaching_title"),
                strings.getString("dialog_searching_message"), task, null);
            // The wait dialog receives the search reply and holds the task that opens the results.
            app.getTaskQueue().enqueue(new RunNearbySearchTask(this, predicate, waitDlg));
            waitDlg.show();
		} else if(evt.getSource() == cancelCommand) {
			locatingDialog.dismiss(); // dismiss the progress gauge
			evt.consume(); // stop the framework from processing this command
			// Detached so that a position reply arriving while the question is shown does not
			// update this screen.
			locator.setListener(null);

			// ask user whether to abort or to try again
			if(!locator.isAvailable()) {
				if (ConfirmDialog.showDialog(strings.getString("dialog_locate_user_error_title"),
					strings.getString("dialog_locate_user_error_message"),
					AlertDialog.TYPE_INFO,
					strings.getString("alert_dialog_yes"),
					strings.getString("alert_dialog_no"),
					0L)) {
					// Reattached before reopening the dialog so that the next position reply
					// reaches onSuccess.
					locator.setListener(this);
					locatingDialog.show();
				}
			}
        }
    }

	public void onSuccess(Request rq, Object data) {
		System.out.println("PositionSearchView.success() dlg.visible: "
				+ locatingDialog.isVisible());

		// The dialog may already be closed, for example by cancel.
		if (locatingDialog.isVisible()) {
			locatingDialog.dismiss(); // dismiss the progress gauge
		}

		form.repaint();

		// Non-Location data only repaints; the text is built from the app's current location, not
		// from data.
		if(data instanceof Location) {
			String posDesc = "Lat: " + app.getCurrentLocation().getLatitude() +
					" Lon: " + app.getCurrentLocation().getLongitude();
			statusLabel.setText(posDesc);
		}
	}

	public void onFailure(String errMsg) {
		locatingDialog.dismiss();

		AlertDialog.show("FAIL", "no position", "OK", null);
	}

	/**
	 * These static accessors give LocateUserDialog the cancel command and status label it needs.
	 */
	static Command getCancelCommand(PositionSearchScreen screen) {
		return screen.cancelCommand;
	}

	static Label getStatusLabel(PositionSearchScreen screen) {
		return screen.statusLabel;
	}
}
