// Stand-in for the JSR-179 location API, which MicroEmulator lacks: only the members the program calls.
package javax.microedition.location;

public class QualifiedCoordinates extends Coordinates {
	public QualifiedCoordinates(double latitude, double longitude, float altitude,
			float horizontalAccuracy, float verticalAccuracy) {
		super(latitude, longitude, altitude);
	}
}
