/*
 * Adapts an RMS record store to StoreConnection, holding one whole serialized object in a single
 * record. Writes go to a memory buffer from openOutputStream and reach the store only on commit,
 * so openOutputStream must come before commit. Record store errors are rethrown as IOException
 * through sneakyThrow, although no method declares it.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotOpenException;

public final class RecordStoreConnection implements StoreConnection {
	private final RecordStore recordStore;
	private ByteArrayOutputStream outBuffer;

	RecordStoreConnection(RecordStore rs) {
		recordStore = rs;
	}

	public final DataInputStream openInputStream() {
		try {
			if (recordStore.getNumRecords() == 0) {
				// The throw is never reached, because sneakyThrow throws by itself. It only tells
				// the compiler that the method ends here.
				throw sneakyThrow(new IOException(
						"RMSConnection.openDataInputStream() nothing to open!"));
			}

			// commit adds the first record to an empty store and replaces record 1 afterwards, so
			// this reads the latest committed data.
			byte[] record = recordStore.getRecord(1);

			return new DataInputStream(new ByteArrayInputStream(record));
		} catch (RecordStoreNotOpenException e) {
			throw sneakyThrow(new IOException(
					"RMSConnection.openDataInputStream()\n" + e.toString()));
		} catch (InvalidRecordIDException e) {
			throw sneakyThrow(new IOException(
					"RMSConnection.openDataInputStream()\n" + e.toString()));
		} catch (RecordStoreException e) {
			throw sneakyThrow(new IOException(
					"RMSConnection.openDataInputStream()\n" + e.toString()));
		}
	}

	public final DataOutputStream openOutputStream() {
		// Each call starts a new buffer, dropping anything written to an earlier stream that was
		// not committed.
		outBuffer = new ByteArrayOutputStream();

		return new DataOutputStream(outBuffer);
	}

	public final void commit() {
		try {
			byte[] data = outBuffer.toByteArray();

			// The first commit adds a record; later commits overwrite record 1 with the new bytes.
			if (recordStore.getNumRecords() == 0) {
				recordStore.addRecord(data, 0, data.length);
			} else {
				recordStore.setRecord(1, data, 0, data.length);
			}
		} catch (RecordStoreNotOpenException e) {
			throw sneakyThrow(new IOException(
					"RMSConnection.commit()\n" + e.toString()));
		} catch (RecordStoreFullException e) {
			throw sneakyThrow(new IOException(
					"RMSConnection.commit()\n" + e.toString()));
		} catch (RecordStoreException e) {
			throw sneakyThrow(new IOException(
					"RMSConnection.commit()\n" + e.toString()));
		}
	}

	public final void close() {
		try {
			if (recordStore != null) {
				// Failures while closing are rethrown as IOException too.
				recordStore.closeRecordStore();
			}
		} catch (RecordStoreNotOpenException e) {
			throw sneakyThrow(new IOException(
					"RMSConnection.close()\n" + e.toString()));
		} catch (RecordStoreException e) {
			throw sneakyThrow(new IOException(
					"RMSConnection.close()\n" + e.toString()));
		}
	}

	/**
	 * Throws a checked exception from a method that does not declare it.
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(
			Throwable thrown) throws T {
		// At the call sites T is inferred as an unchecked type, and the erased cast does nothing
		// at run time, so the IOException leaves undeclared.
		throw (T) thrown;
	}
}
