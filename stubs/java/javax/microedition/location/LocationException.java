// Stand-in for the JSR-179 location API, which MicroEmulator lacks: only the members the program calls.
package javax.microedition.location;

public class LocationException extends Exception {
	public LocationException() {
	}

	public LocationException(String message) {
		super(message);
	}
}
