// Stand-in for the JSR-179 location API, which MicroEmulator lacks: only the members the program calls.
package javax.microedition.location;

public class AddressInfo {
	public static final int STREET = 2;
	public static final int CITY = 4;
	public static final int COUNTRY = 7;

	private final String[] fields = new String[18];

	public AddressInfo() {
	}

	public String getField(int field) {
		return fields[field];
	}

	public void setField(int field, String value) {
		fields[field] = value;
	}
}
