/*
 * Opens RMS record stores by name and wraps them as store connections.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;

public final class RmsStorage implements StoreOpener {
    
    public final StoreConnection openStore(String name) throws IOException {
        try {
            // The true argument creates the store when it does not exist yet.
            return new RecordStoreConnection(RecordStore.openRecordStore(name, true));
        } catch (RecordStoreFullException ex) {
            throw new IOException("RMSStorage.openStorage()\n"+ex);
        } catch (RecordStoreNotFoundException ex) {
            throw new IOException("RMSStorage.openStorage()\n"+ex);
        } catch (RecordStoreException ex) {
            throw new IOException("RMSStorage.openStorage()\n"+ex);
        }
    }
    
    /**
     * The code of the market the user picked, sent as "l" with the requests; market codes are
     * language codes.
     */
    public final String getLanguage() {
        return ApplicationCore.getInstance().getMarket().getSecond();
    }
    
}
