package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class CategoryList extends Category
{
	private String key2;
	
	public CategoryList()
	{	
	}

	public CategoryList(Category[] subitems, String categoryVersion)
	{
		super("", "" , "", subitems);
		this.key2 = categoryVersion;
	}
	
	/**
	 * Any version other than the stored one counts as new, including when the stored one is null.
	 * A null reference throws NullPointerException.
	 */
	public final boolean isNew(String referenceVersion)
	{
		System.out.println("stored: " + this.key2 + " ref: " + referenceVersion);
		
		if (referenceVersion.equals(this.key2))
		{
			return false;
		}
		else
		{
			return true;
		}
	}
	
	public static Category findCategory(String id)
	{
		// Looks in the shared static map of Category. Gives null for an unknown id.
		return (Category)Category.categoriesByKey.get(id);
	}
	
	public final void readFrom(DataInputStream stream) throws IOException
	{
		// Layout: int 2, the UTF session id, the UTF version, then the base Category fields.
		// writeTo writes them in the same order.
		int version = stream.readInt();
		
        if(version != 2) throw new IOException("Different version in storage!");
        
        String sessionId = ApplicationCore.getInstance().getLocale();
        String oldSessionId = stream.readUTF();
        // Data saved under another session id is rejected with an IOException.
        if (!oldSessionId.equals(sessionId))
        {
        	throw new IOException("Different locale in storage!");
        }
        
		key2 = stream.readUTF();
		super.readFrom(stream);
	}

	public final void writeTo(DataOutputStream stream) throws IOException
	{
		int v = 2; // Version
		stream.writeInt(v);
		
		stream.writeUTF(ApplicationCore.getInstance().getLocale());
	
		stream.writeUTF(key2);
		super.writeTo(stream);
		
		Log.log("Writing Category List DONE");
	}
}
