// Stand-in for the JSR-179 location API, which MicroEmulator lacks: only the members the program calls.
package javax.microedition.location;

public class Coordinates {
	private final double latitude;
	private final double longitude;

	public Coordinates(double latitude, double longitude, float altitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
