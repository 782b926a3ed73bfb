package unnamed;

/**
 * Receives the outcome of a version check, with the Version involved.
 */
public interface UpdateListener {
	void onNewerVersion(Version version);

	void onOlderVersion(Version version);
}
