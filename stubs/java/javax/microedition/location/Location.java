// Stand-in for the JSR-179 location API, which MicroEmulator lacks: only the members the program calls.
package javax.microedition.location;

public class Location {
	private final QualifiedCoordinates coordinates;
	private final AddressInfo addressInfo;

	Location(QualifiedCoordinates coordinates, AddressInfo addressInfo) {
		this.coordinates = coordinates;
		this.addressInfo = addressInfo;
	}

	public boolean isValid() {
		return coordinates != null;
	}

	public QualifiedCoordinates getQualifiedCoordinates() {
		return coordinates;
	}

	public AddressInfo getAddressInfo() {
		return addressInfo;
	}
}
