/*
 * A callback that gets a status string together with its Style.
 */
package unnamed;

public interface StatusListener {
    void onStatus(String status, Style style);
}
