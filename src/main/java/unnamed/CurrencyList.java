/*
 * An array of currencies plus a reference string, persisted behind a header of version 1 and the
 * application's current locale. readFrom throws IOException when the stored version or locale
 * differs, so data saved under another locale is rejected.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The market's currencies, stored with a reference string and the locale they were read for
 * (same layout as ConditionList).
 */
public final class CurrencyList implements StreamableData {
    private Currency[] currencies;
    private String reference;

    public CurrencyList() {
    }

    public CurrencyList(Currency[] currencies, String reference) {
        this.currencies = currencies;
        this.reference = reference;
    }

    public final int getCount() {
        // Zero when no array has been set yet.
        return currencies == null ? 0 : currencies.length;
    }

    public final Currency getItem(int i) {
        return currencies[i];
    }

    public final Currency findCurrency(String code) {
        for (int i = 0; i < getCount(); i++) {
            // Linear search that returns the first currency whose code matches, or null.
            if (currencies[i].getCode().equals(code)) return currencies[i];
        }
        return null;
    }

    public final boolean differsFrom(String reference) {
        // Calls equals on the argument, so reference must not be null.
        return !reference.equals(this.reference);
    }

    public final void readFrom(DataInputStream in) throws IOException {
        // Both header checks run before any field is assigned, so a rejected header leaves the
        // list as it was. A failure later, inside the array, leaves it partly read.
        if (in.readInt() != 1) throw new IOException("Different version in storage!");
        if (!in.readUTF().equals(ApplicationCore.getInstance().getLocale())) {
            throw new IOException("Different locale in storage!");
        }
        reference = in.readUTF();
        currencies = new Currency[in.readInt()];
        for (int i = 0; i < currencies.length; i++) {
            currencies[i] = new Currency();
            currencies[i].readFrom(in);
        }
    }

    public final void writeTo(DataOutputStream out) throws IOException {
        // Writes the version number that readFrom checks for.
        out.writeInt(1);
        out.writeUTF(ApplicationCore.getInstance().getLocale());
        out.writeUTF(reference);
        out.writeInt(currencies.length);
        for (int i = 0; i < currencies.length; i++) {
            currencies[i].writeTo(out);
        }
    }
}
