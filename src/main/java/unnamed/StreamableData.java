package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Data that can be written to and read from data streams.
 */
public interface StreamableData {
    
    /**
     * Write the fields in a fixed order.
     */
    void writeTo(DataOutputStream out) throws IOException;
    
    /**
     * Read the same fields in the same order and types that writeTo wrote.
     */
    void readFrom(DataInputStream in) throws IOException;
}
