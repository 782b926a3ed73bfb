package unnamed;

import javax.microedition.location.Coordinates;
import javax.microedition.location.Location;

final class LocateDialog extends WaitDialog
{

    private PositionSearchScreen owner;

    public final void p()
    {
        super.p();
    }

    /**
     * On failure the dialog only runs aJ(). The status label is left unchanged.
     */
    public final void acceptText(String s)
    {
        aJ();
    }

    /**
     * Any object still runs aJ() at the end; only a Location updates the view.
     */
    public final void accept(Object obj)
    {
        if(obj instanceof Location)
        {
            Location location = (Location)obj;
            String s = (new StringBuffer()).append("Lat: ").append(((Coordinates)location.getQualifiedCoordinates()).getLatitude()).append(" Lon: ").append(((Coordinates)location.getQualifiedCoordinates()).getLongitude()).toString();
            aB().a("South", new Label(s));
            aB().h();
            if(location.getAddressInfo() != null)
            {
                StringBuffer stringbuffer = new StringBuffer();
                stringbuffer.append(location.getAddressInfo().getField(2)).append(", ");
                stringbuffer.append(location.getAddressInfo().getField(4)).append(", ");
                stringbuffer.append(location.getAddressInfo().getField(7));
                // When address info exists, the status label gets field 2 alone. Without it, the
                // label shows the "Lat: … Lon: …" text.
                PositionSearchScreen.getStatusLabel(owner).a(location.getAddressInfo().getField(2));
            } else
            {
                PositionSearchScreen.getStatusLabel(owner).a(s);
            }
        }
        aJ();
    }

    public LocateDialog(PositionSearchScreen owner)
    {
        // Null actions are passed because accept and acceptText are overridden here, so
        // WaitDialog's runnables never run.
        super(owner.resources.getString("dialog_locate_user_title"), owner.resources.getString("dialog_locate_user_message"), null, null);
        this.owner = owner;
        // The cancel command comes from the owner screen.
        e(PositionSearchScreen.getCancelCommand(owner));
        a(this.owner);
    }
}
