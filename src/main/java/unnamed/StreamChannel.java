/*
 * Declares a two-way data stream channel that can be flushed and closed.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public interface StreamChannel {
    DataInputStream openInput();

    DataOutputStream openOutput();

    void close();

    void flush();
}
