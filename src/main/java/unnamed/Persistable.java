package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Object capable of being loaded from, and dumped to Data*Stream streams, from its current state. 
 */
public interface Persistable {
    /**
     * Must read back exactly what writeTo wrote, in the same order.
     */
    void readFrom(final DataInputStream input) throws IOException;

    void writeTo(final DataOutputStream output) throws IOException;
}
