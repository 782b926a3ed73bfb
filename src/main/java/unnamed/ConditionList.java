package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A list of item conditions, stored together with a reference string and the locale it was read for.
 */
public final class ConditionList implements StreamableData {

    /**
     * getSize returns 0 while this is null. The other accessors index it directly.
     */
    private Condition[] conditions;
    private String reference;

    static {
        new ConditionList(new Condition[0], "");
    }
    
    public ConditionList() {
		
	}
    
    public ConditionList(Condition[] conditions, String reference) {
         this.conditions=conditions;
         this.reference=reference;
    }
    public final int getSize(){
        if(this.conditions==null){
            return 0;
        }else{
           return this.conditions.length; 
        }
    }
    
    public final Condition getItem(int i){
        return conditions[i];
    }
    
    public final Condition findByKey(String code){
    	for(int i=0;i<conditions.length;i++)
    	{
    		if(conditions[i].getId().equals(code))
    			return conditions[i];
    	}
    	return null;
    	
    }
    
    /**
     * True when the given reference is not the stored one. A null reference throws
     * NullPointerException.
     */
    public final boolean differsFrom(String reference) {
    	System.out.println("stored: "+this.reference+" ref: "+reference);
        if(reference.equals(this.reference))
        {
            return false;
        }else
        {
            return true;
        }
    }
    
	/**
	 * Layout: int version 3, locale, reference, count, then each condition. Another version or
	 * locale rejects the stored data with IOException.
	 */
	public final void readFrom(DataInputStream in) throws IOException {
		int vers=in.readInt();
		if(vers!=3)
		{
			throw new IOException("Different version in storage!");
		}
		String locale= ApplicationCore.getInstance().getLocale();
		String storedLocale=in.readUTF();

		if(!storedLocale.equals(locale))
		{
			throw new IOException("Different locale in storage!");
		}
		this.reference=in.readUTF();
		int length=in.readInt();
		conditions=new Condition[length];
		for(int i=0;i<length;i++)
		{
			conditions[i]=new Condition();
			conditions[i].readFrom(in);
		}
	}

	/**
	 * Writes fields in exactly the order readFrom reads them back.
	 */
	public final void writeTo(DataOutputStream out) throws IOException {
		out.writeInt(3);
		out.writeUTF(ApplicationCore.getInstance().getLocale());
		out.writeUTF(this.reference);
		out.writeInt(conditions.length);
		for(int i=0;i<conditions.length;i++)
		{
			conditions[i].writeTo(out);
		}
        Log.log("Writing Condition List DONE");
	}
}
