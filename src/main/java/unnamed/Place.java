/*
 * A named location with a key and a geographic point, serialized as title, key, then the point's
 * two doubles. Equality and hashing use only the key, so places with the same key but different
 * titles are equal in a Hashtable.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Place implements StreamableData {
    private String title;
    private String key;
    private GeoPoint geoPoint;

    public Place() {
    }

    public Place(String title, String key, GeoPoint position) {
        this.title = title;
        this.key = key;
        this.geoPoint = position;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getKey() {
        return this.key;
    }

    public final void readFrom(DataInputStream input) throws IOException {
        this.title = input.readUTF();
        this.key = input.readUTF();

        // A new GeoPoint is needed because the empty constructor leaves geoPoint null.
        this.geoPoint = new GeoPoint();
        this.geoPoint.readFrom(input);
    }

    public final void writeTo(DataOutputStream output) throws IOException {
        output.writeUTF(this.title);
        output.writeUTF(this.key);

        // geoPoint must be set, so a Place from the empty constructor can only be written after
        // readFrom.
        this.geoPoint.writeTo(output);
    }

    public final int hashCode() {
        // With one field, the hash is 31 plus the key's hash, or just 31 for a null key.
        int prime = 31;
        int result = 1;
        result = prime
                * result
                + (this.key == null ? 0 : this.key.hashCode());
        return result;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof Place)) {
            return false;
        }
        Place other = (Place) obj;
        // Two null keys are equal, and a null key never equals a non-null one.
        if (this.key == null) {
            if (other.key != null) {
                return false;
            }
        } else if (!this.key.equals(other.key)) {
            return false;
        }

        return true;
    }
}
