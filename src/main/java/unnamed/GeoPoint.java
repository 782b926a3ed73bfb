/*
 * Holds a latitude and longitude, rounded to four decimals when built from values, and stores them
 * as two raw double bit patterns. UNKNOWN uses NaN for both to mark a missing position.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class GeoPoint implements StreamableData {
    public static final GeoPoint UNKNOWN = new GeoPoint(Double.NaN,
            Double.NaN);
    private double latitude;
    private double longitude;

    public GeoPoint() {
    }

    public GeoPoint(double latitude, double longitude) {
        // Rounding is skipped only when both values are NaN. A single NaN still goes through the
        // arithmetic, where the int cast turns it into 0, so that coordinate becomes 0.0.
        if ((Double.isNaN(latitude)) && (Double.isNaN(longitude))) {
            this.latitude = latitude;
            this.longitude = longitude;

            return;
        }

        // Keeps four decimals: 59.33256 becomes 59.3326, and -18.06864 becomes -18.0686.
        this.latitude = ((int) Math.floor((latitude + 0.00005D) * 10000.0D) / 10000.0D);
        // The int cast limits scaled values to about ±214748 before dividing, far beyond ±180.
        this.longitude = ((int) Math.floor((longitude + 0.00005D) * 10000.0D) / 10000.0D);
    }

    public final double getLatitude() {
        return this.latitude;
    }

    public final double getLongitude() {
        return this.longitude;
    }

    /**
     * Either coordinate being NaN counts as unknown, which covers UNKNOWN and points read back
     * with NaN bits.
     */
    public final boolean isUnknown() {
        return (Double.isNaN(this.latitude)) || (Double.isNaN(this.longitude));
    }

    public final void readFrom(DataInputStream input) throws IOException {
        // The bit patterns are restored unchanged, so read values are not rounded again and NaN
        // survives the round trip.
        this.latitude = Double.longBitsToDouble(input.readLong());
        this.longitude = Double.longBitsToDouble(input.readLong());
    }

    public final void writeTo(DataOutputStream output) throws IOException {
        output.writeLong(Double.doubleToLongBits(this.latitude));
        output.writeLong(Double.doubleToLongBits(this.longitude));
    }

    public final String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("Latitude: ").append(this.latitude);
        sb.append(" Longitude: ").append(this.longitude);
        return sb.toString();
    }
}
