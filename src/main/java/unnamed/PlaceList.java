/*
 * Keeps an array of places, a reference string that callers compare through differsFrom, and a
 * Hashtable of places already found by key. The stream form carries a version and the locale it
 * was written under. A list saved under one language is therefore refused when read under another.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;

/**
 * Places read from storage, plus the reference they were stored with and a cache of lookups by key.
 */
public final class PlaceList implements StreamableData {
    private Place[] places;
    private Hashtable placeCache;
    private String reference;

    public PlaceList() {
        placeCache = new Hashtable();
    }

    public PlaceList(Place[] places, String reference) {
        this.places = places;
        this.reference = reference;

        // places must be non-null, since its length sizes the cache.
        placeCache = new Hashtable(places.length);
    }

    /**
     * reference must be non-null. A null stored reference always differs.
     */
    public final boolean differsFrom(String reference) {
        System.out.println("stored: " + this.reference + " ref: " + reference);
        if (reference.equals(this.reference)) {
            return false;
        }
        return true;
    }

    public final int getCount() {
        if (this.places == null)
            return 0;

        return this.places.length;
    }

    public final Place getPlace(int i) {
        return this.places[i];
    }

    public final Place findPlace(String locationId) {
        // Hits come straight from the cache. Misses scan the array in order, and only found places
        // are cached, so an unknown key is scanned again on each call.
        Place result = (Place) this.placeCache.get(locationId);
        if (result != null) {
            return result;
        }

        result = null;

        for (int i = 0; i < this.places.length; i++) {
            // The array must be set and every key non-null, or the scan throws
            // NullPointerException.
            if (this.places[i].getKey().equals(locationId)) {
                result = this.places[i];
                break;
            }
        }
        if (result == null) {
            return null;
        }

        this.placeCache.put(locationId, result);
        return result;
    }

    /**
     * Layout: version 2, locale, reference, count, places. Data saved under another locale is
     * rejected with IOException, so ApplicationCore must already hold the current locale.
     */
    public final void readFrom(DataInputStream in) throws IOException {
        int stored_version = in.readInt();
        if (stored_version != 2) {
            throw new IOException("Different version in storage!");
        }

        String locale = ApplicationCore.getInstance().getLocale();

        String stored_locale = in.readUTF();
        if (!stored_locale.equals(locale)) {
            throw new IOException("Different locale in storage!");
        }

        this.reference = in.readUTF();

        int len = in.readInt();

        this.places = new Place[len];

        for (int i = 0; i < len; i++) {
            this.places[i] = new Place();
            this.places[i].readFrom(in);
        }
    }

    public final void writeTo(DataOutputStream out) throws IOException {
        out.writeInt(2);
        // Locale and reference go through writeUTF, so both must be non-null.
        out.writeUTF(ApplicationCore.getInstance().getLocale());
        out.writeUTF(this.reference);

        out.writeInt(this.places.length);

        for (int i = 0; i < this.places.length; i++)
            this.places[i].writeTo(out);

        Log.debug("Writing Places List DONE");
    }
}
