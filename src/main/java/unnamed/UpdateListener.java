/*
 * Callback for a newer version, with separate methods for optional and required updates.
 */
package unnamed;

public interface UpdateListener {
	void onOptionalUpdate(Version version);

	void onRequiredUpdate(Version version);
}
