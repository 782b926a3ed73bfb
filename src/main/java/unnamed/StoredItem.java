package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Stored entry with a label, a unique key and a position.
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
     * Position of this item
     */
    private GeoPoint geoPoint;

    /**
     * Used to make an empty item that readFrom then fills.
     */
    public StoredItem()
    {
    }

    /**
     * Standard constructor
     * 
     * @param name    item label
     * @param key     item unique key
     * @param geoPoint position of this item
     */
    public StoredItem(String name, String key, GeoPoint geoPoint)
    {
	this.name = name;
	this.key = key;
	this.geoPoint = geoPoint;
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
	    this.geoPoint = new GeoPoint();
	    geoPoint.readFrom(stm);
    }

    /**
     * name and key must be non-null and geoPoint must be set; DataOutputStream.writeUTF(null)
     * throws NullPointerException.
     */
    public final void writeTo(DataOutputStream stm)
	throws IOException
    {
        stm.writeUTF(this.name);
        stm.writeUTF(this.key);
        geoPoint.writeTo(stm);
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
     * Identity is the key alone; name and geoPoint are ignored. Two items with null keys are equal.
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
