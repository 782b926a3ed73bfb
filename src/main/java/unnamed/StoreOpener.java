/*
 * Opens a store by name, returning a connection or throwing IOException.
 */
package unnamed;

import java.io.IOException;

public interface StoreOpener {
	StoreConnection openStore(String storeName) throws IOException;
}
