/*
 * Stores the top-level categories together with a version string that callers compare against a
 * reference to decide whether the stored list is out of date. The list is persisted by writing a
 * format number and the current locale ahead of the base Category data, and it is restored in the
 * same order.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class CategoryList extends Category
{
	private String categoryVersion;
	
	public CategoryList()
	{	
	}

	public CategoryList(Category[] subitems, String categoryVersion)
	{
		super("", "" , "", subitems);
		this.categoryVersion = categoryVersion;
	}
	
	/**
	 * Returns true whenever the strings differ, including when categoryVersion is still null, as
	 * after the no-argument constructor before readFrom. A null referenceVersion throws
	 * NullPointerException.
	 */
	public final boolean isNew(String referenceVersion)
	{
		System.out.println("stored: " + this.categoryVersion + " ref: " + referenceVersion);
		
		if (referenceVersion.equals(this.categoryVersion))
		{
			return false;
		}
		else
		{
			return true;
		}
	}
	
	/**
	 * Looks the id up in the static Category.categoriesByKey table and returns null when no entry
	 * matches.
	 */
	public static Category findCategory(String id)
	{
		return (Category)Category.categoriesByKey.get(id);
	}
	
	public final void readFrom(DataInputStream stream) throws IOException
	{
		// Layout: int 2, the UTF locale, the UTF version, then the base Category fields.
		// writeTo writes them in the same order.
		int version = stream.readInt();
		
        // Only format 2 is accepted, so a stream written in any other layout fails here before
        // anything else is read.
        if(version != 2) throw new IOException("Different version in storage!");
        
        String locale = ApplicationCore.getInstance().getLocale();
        String storedLocale = stream.readUTF();
        // Data saved under another locale is rejected with an IOException.
        if (!storedLocale.equals(locale))
        {
        	throw new IOException("Different locale in storage!");
        }
        
		categoryVersion = stream.readUTF();
		// The base fields come last, matching their position in writeTo.
		super.readFrom(stream);
	}

	public final void writeTo(DataOutputStream stream) throws IOException
	{
		stream.writeInt(2); // Version
		
		stream.writeUTF(ApplicationCore.getInstance().getLocale());
	
		stream.writeUTF(categoryVersion);
		super.writeTo(stream);
		
		Log.log("Writing Category List DONE");
	}
}
