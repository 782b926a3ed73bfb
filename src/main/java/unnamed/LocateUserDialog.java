/*
 * Progress dialog shown while PositionSearchScreen waits for the device position. On a Location
 * reply it adds the coordinates to its own form, then writes either the street from the address
 * info or those coordinates to the screen's status label. Any reply closes it, and a failure just
 * closes it.
 */
package unnamed;

import javax.microedition.location.AddressInfo;
import javax.microedition.location.Location;

final class LocateUserDialog extends WaitDialog {

    private PositionSearchScreen owner;

    public LocateUserDialog(PositionSearchScreen owner) {
        super(owner.strings.getString("dialog_locate_user_title"),
                owner.strings.getString("dialog_locate_user_message"), null, null);
        this.owner = owner;
        // The command and the listener both come from the screen, so cancel is handled in the
        // screen's handleEvent.
        addCommand(PositionSearchScreen.getCancelCommand(owner));
		setCommandListener(owner);
    }

    public void show() {
        super.show();
    }

    public void onFailure(String errMsg) {
        dismiss();
    }

    public void onSuccess(Request request, Object data) {
		if(data instanceof Location) {
			Location loc = (Location) data;

			// Example: latitude 1.5 and longitude 2.0 give "Lat: 1.5 Lon: 2.0".
			String posDesc = "Lat: " + loc.getQualifiedCoordinates().getLatitude() +
					" Lon: " + loc.getQualifiedCoordinates().getLongitude();

			getForm().addComponent("South", new Label(posDesc));
			getForm().repaint();

			// use location info if available
			if(loc.getAddressInfo() != null) {
				StringBuffer posLabel = new StringBuffer();
				posLabel.append(loc.getAddressInfo().getField(AddressInfo.STREET)).append(", ");
				posLabel.append(loc.getAddressInfo().getField(AddressInfo.CITY)).append(", ");
				posLabel.append(loc.getAddressInfo().getField(AddressInfo.COUNTRY));

				PositionSearchScreen.getStatusLabel(owner).setText(loc.getAddressInfo().getField(AddressInfo.STREET));
			} else {
				PositionSearchScreen.getStatusLabel(owner).setText(posDesc);
			}
		}

        // Reached for every reply, non-Location data included, so each success closes the dialog.
        dismiss();
    }
}
