/*
 * equals and hashCode use only the code, so two conditions with the same code and different names
 * are equal. A null code is never equal, not even to itself, and hashes to 0. writeUTF rejects a
 * null field with NullPointerException, so both fields must be set before writeTo.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * An item condition: display name and the code the server knows it by. Stored as UTF name, UTF code.
 */
public final class Condition implements StreamableData {
    private String name;
    private String code;

    public Condition() {
    }

    public Condition(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public final String getId() {
        return code;
    }

    public final String getName() {
        return name;
    }

    public final boolean equals(Object obj) {
        return obj instanceof Condition && code != null && code.equals(((Condition) obj).code);
    }

    public final int hashCode() {
        return code == null ? 0 : code.hashCode();
    }

    public final void readFrom(DataInputStream in) throws IOException {
        name = in.readUTF();
        code = in.readUTF();
    }

    public final void writeTo(DataOutputStream out) throws IOException {
        out.writeUTF(name);
        out.writeUTF(code);
    }
}
