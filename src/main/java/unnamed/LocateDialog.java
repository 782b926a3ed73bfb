package unnamed;

import javax.microedition.location.AddressInfo;
import javax.microedition.location.Location;

final class LocateDialog extends WaitDialog
{

    private PositionSearchScreen owner;

    public final void show()
    {
        super.show();
    }

    /**
     * On failure the dialog only runs dismiss(). The status label is left unchanged.
     */
    public final void onFailure(String s)
    {
        dismiss();
    }

    /**
     * Any object still runs dismiss() at the end; only a Location updates the view.
     */
    public final void onSuccess(Request req, Object obj)
    {
        if(obj instanceof Location)
        {
            Location location = (Location)obj;
            String posDesc = (new StringBuffer()).append("Lat: ").append(location.getQualifiedCoordinates().getLatitude()).append(" Lon: ").append(location.getQualifiedCoordinates().getLongitude()).toString();
            getForm().addComponent("South", new Label(posDesc));
            getForm().repaint();
            if(location.getAddressInfo() != null)
            {
                StringBuffer posLabel = new StringBuffer();
                posLabel.append(location.getAddressInfo().getField(AddressInfo.STREET)).append(", ");
                posLabel.append(location.getAddressInfo().getField(AddressInfo.CITY)).append(", ");
                posLabel.append(location.getAddressInfo().getField(AddressInfo.COUNTRY));
                // When address info exists, the status label gets the STREET field alone. Without it, the
                // label shows the "Lat: … Lon: …" text.
                PositionSearchScreen.getStatusLabel(owner).setText(location.getAddressInfo().getField(AddressInfo.STREET));
            } else
            {
                PositionSearchScreen.getStatusLabel(owner).setText(posDesc);
            }
        }
        dismiss();
    }

    public LocateDialog(PositionSearchScreen owner)
    {
        // Null actions are passed because onSuccess and onFailure are overridden here, so
        // WaitDialog's runnables never run.
        super(owner.strings.getString("dialog_locate_user_title"), owner.strings.getString("dialog_locate_user_message"), null, null);
        this.owner = owner;
        // The cancel command comes from the owner screen.
        addCommand(PositionSearchScreen.getCancelCommand(owner));
        setCommandListener(this.owner);
    }
}
