/*
 * A currency record of four strings, streamed as UTF in the fixed order name, full name, symbol,
 * code. Equality and hashing use only the code.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A currency of the market. Stored as UTF name, full name, symbol, code.
 */
public final class Currency implements StreamableData {
    private String name;
    private String fullName;
    private String symbol;
    private String code;

    public Currency() {
    }

    public Currency(String name, String fullName, String symbol, String code) {
        this.name = name;
        this.fullName = fullName;
        this.symbol = symbol;
        this.code = code;
    }

    public final String getCode() {
        return code;
    }

    public final String getSymbol() {
        return symbol;
    }

    public final String getTitle() {
        return name;
    }

    public final boolean equals(Object obj) {
        // A currency whose code is null equals nothing, not even itself.
        return obj instanceof Currency && code != null && code.equals(((Currency) obj).code);
    }

    public final int hashCode() {
        // Hash 0 for a null code keeps hashCode consistent with equals.
        return code == null ? 0 : code.hashCode();
    }

    /**
     * Field order must match writeTo exactly, or the fields shift and the read goes wrong.
     */
    public final void readFrom(DataInputStream in) throws IOException {
        name = in.readUTF();
        fullName = in.readUTF();
        symbol = in.readUTF();
        code = in.readUTF();
    }

    public final void writeTo(DataOutputStream out) throws IOException {
        out.writeUTF(name);
        out.writeUTF(fullName);
        out.writeUTF(symbol);
        out.writeUTF(code);
    }
}
