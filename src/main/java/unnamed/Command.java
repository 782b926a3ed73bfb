/*
 * A labelled entry that may carry an icon or a numeric id. It is its own CommandListener, and its
 * handleEvent does nothing, so a subclass can act when the command is picked. Form.handleCommand
 * calls it first and passes the event to the form's listener only when it is not consumed.
 */
package unnamed;

/**
 * Represents an entry in a list
 *
 */
public class Command
    implements CommandListener
{

    /**
     * String representing this entry
     */
    private String label;
    private int id;
    private boolean enabled;
    private ByteCodec icon;

    /**
     * The id stays 0 and the icon null here, so two label-only commands with equal labels compare
     * equal.
     */
    public Command(String label)
    {
	this.enabled = true;
	this.label = label;
    }

    public Command(String label, ByteCodec icon)
    {
	this.enabled = true;
	this.label = label;
	this.icon = icon;
    }

    public Command(String label, int id)
    {
	this.enabled = true;
	this.label = label;
	this.id = id;
    }

    public final int getId()
    {
	return this.id;
    }

    public final String getLabel()
    {
	return this.label;
    }

    final void setLabel(String label)
    {
	this.label = label;
    }

    public final ByteCodec getIcon()
    {
	return this.icon;
    }

    public String toString()
    {
	return this.label;
    }

    /**
     * Two commands are equal when they have the same class, equal labels (or both null), the same
     * icon reference and the same id.
     */
    public boolean equals(Object obj)
    {
	if(!(obj instanceof Command))
	{
	    return false;
	}
	if(((Command) obj).label == null)
	{
	    return obj != null && obj.getClass() == getClass() && this.label == null && ((Command) obj).icon == this.icon && ((Command) obj).id == this.id;
	} else
	{
	    return obj != null && obj.getClass() == getClass() && ((Command) obj).label
		.equals(this.label) && ((Command)obj).icon == this.icon && ((Command)obj).id == this.id;
	}
    }

    /**
     * Only the class and id are hashed, so equal commands always hash alike, and commands that
     * differ only by label share a bucket.
     */
    public int hashCode()
    {
	return getClass().hashCode() + this.id;
    }

    public void handleEvent(CommandEvent event)
    {
    }

    final void disable(boolean value)
    {
	this.enabled = false;
    }

    final boolean isEnabled()
    {
	return this.enabled;
    }
}
