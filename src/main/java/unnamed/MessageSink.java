/*
 * Receiver that accepts either an arbitrary object or a text string.
 */
package unnamed;

public interface MessageSink {
    public void accept(Object object);

    public void acceptText(String s);
}
