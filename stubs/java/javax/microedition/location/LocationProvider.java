// Stand-in for the JSR-179 location API, which MicroEmulator lacks: only the members the program calls.
// The position is a setting: -Dlocation.latitude / -Dlocation.longitude (default 59.3293, 18.0686);
// -Dlocation.street / -Dlocation.city / -Dlocation.country give an address (none when all are unset).
package javax.microedition.location;

public class LocationProvider {
	private LocationProvider() {
	}

	public static LocationProvider getInstance(Criteria criteria) throws LocationException {
		return new LocationProvider();
	}

	public Location getLocation(int timeout) throws LocationException, InterruptedException {
		double lat = Double.parseDouble(System.getProperty("location.latitude", "59.3293"));
		double lon = Double.parseDouble(System.getProperty("location.longitude", "18.0686"));
		AddressInfo address = null;
		String street = System.getProperty("location.street");
		String city = System.getProperty("location.city");
		String country = System.getProperty("location.country");
		if (street != null || city != null || country != null) {
			address = new AddressInfo();
			address.setField(AddressInfo.STREET, street);
			address.setField(AddressInfo.CITY, city);
			address.setField(AddressInfo.COUNTRY, country);
		}
		return new Location(new QualifiedCoordinates(lat, lon, 0f, 10f, 10f), address);
	}
}
