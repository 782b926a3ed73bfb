package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Ads keyed by getId(); every change queues a task that is given this store.
 */
public final class WatchlistData implements StreamableData {
	private Hashtable table;

	public WatchlistData() {
		table = new Hashtable();
	}

	public final Enumeration items() {
		return table.elements();
	}

	public final int count() {
		return table.size();
	}

	/**
	 * A duplicate key returns false, changes nothing and queues no task.
	 */
	public final boolean addEntry(Ad ad) {
		if (!table.containsKey(ad.getId())) {
			table.put(ad.getId(), ad);
			scheduleSave();
			return true;
		}
		return false;
	}

	/**
	 * Queues the task even when the key was absent.
	 */
	public final void removeEntry(Ad ad) {
		table.remove(ad.getId());
		scheduleSave();
	}

	private void scheduleSave() {
		ApplicationCore app = ApplicationCore.getInstance();
		app.getTaskQueue().enqueue(new WatchlistSaver(this, app));
	}

	/**
	 * Only version 0 is accepted; the table is replaced and duplicate keys keep the last entry
	 * read.
	 */
	public final void readFrom(DataInputStream stream) throws IOException {
		int version = stream.readInt();
		if (version != 0)
			throw new IOException("Different version in sotorage!");
		int size = stream.readInt();
		table = new Hashtable(size);
		for (int i = 0; i < size; i++) {
			Ad ad = new Ad();
			ad.readFrom(stream);
			table.put(ad.getId(), ad);
		}
	}

	public final void writeTo(DataOutputStream stream) throws IOException {
		stream.writeInt(0);
		stream.writeInt(table.size());
		for (Enumeration enumeration = table.elements(); enumeration
			     .hasMoreElements(); ) {
			((Ad) enumeration.nextElement()).writeTo(stream);
		}
	}
}
