/*
 * Two strings, written and read as UTF in first, second order.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Pair implements StreamableData {
    private String first;
    private String second;

    public Pair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public Pair() {
    }

    public final String getFirst() {
        return first;
    }

    public final String getSecond() {
        return second;
    }

    public final String toString() {
        return first + " - " + second;
    }

    public final void readFrom(DataInputStream input) throws IOException {
        this.first = input.readUTF();
        this.second = input.readUTF();
    }

    public final void writeTo(DataOutputStream output) throws IOException {
        // writeUTF throws NullPointerException on null. Both strings must therefore be set before
        // saving, and a Pair from the empty constructor holds nulls until readFrom.
        output.writeUTF(this.first);
        output.writeUTF(this.second);
    }
}
