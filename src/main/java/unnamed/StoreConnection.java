/*
 * Connection to one named store: read its saved data, write new data, commit it, then close.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public interface StoreConnection {
    DataInputStream openInputStream();

    DataOutputStream openOutputStream();

    void commit();

    void close();
}
