package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Stored entry with a label, a unique key and details.
 * 
 */
public final class StoredItem
    implements Persistable
{
    /**
     * Item label
     */
    private String name;
    /**
     * Item unique key
     */
    private String key;
    /**
     * Available details on this item
     */
    private GeoPoint details;

    /**
     * Used to make an empty item that readFrom then fills.
     */
    public StoredItem()
    {
    }

    /**
     * Standard constructor
     * 
     * @param lbl    item label
     * @param id     item unique key
     * @param d      available details on this item
     */
    public StoredItem(String lbl, String id, GeoPoint d)
    {
	this.name = lbl;
	this.key = id;
	this.details = d;
    }

    /**
     * @return item label
     */
    public final String getName()
    {
	return this.name;
    }

    /**
     * @return item unique key
     */
    public final String getKey()
    {
	return this.key;
    }

    /**
     * Reads name, key, then the GeoPoint, in the order writeTo writes them.
     */
    public final void readFrom(DataInputStream stm)
	throws IOException
    {
	this.name = stm.readUTF();
	this.key = stm.readUTF();
	    this.details = new GeoPoint();
	    details.readFrom(stm);
    }

    /**
     * name and key must be non-null and details must be set; DataOutputStream.writeUTF(null)
     * throws NullPointerException.
     */
    public final void writeTo(DataOutputStream stm)
	throws IOException
    {
        stm.writeUTF(this.name);
        stm.writeUTF(this.key);
        details.writeTo(stm);
    }

    /**
     * Uses only the key, to match equals. A null key gives 31 * 1 + 0 = 31.
     */
    public final int hashCode()
    {
        int prime = 31;
        int result = 1;
        result = prime * result + (this.key == null ? 0 : this.key.hashCode());
        return result;
    }

    /**
     * Identity is the key alone; name and details are ignored. Two items with null keys are equal.
     */
    public final boolean equals(Object obj)
    {
        if(this == obj)
        {
            return true;
        }
        if(obj == null)
        {
            return false;
        }
        if(!(obj instanceof StoredItem))
        {
            return false;
        }
        StoredItem other = (StoredItem)obj;
        if(this.key == null)
        {
            if(other.key != null)
            {
                return false;
            }
        } else
            if(!this.key.equals(other.key))
            {
                return false;
            }
        return true;
    }
}
