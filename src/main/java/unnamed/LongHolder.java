/*
 * A mutable long box, read and written only through static accessors given the instance.
 */
package unnamed;

public class LongHolder {
    private long value;

    LongHolder(final long l) {
        value = l;
    }    

    static void setValue(final LongHolder h, final long l) {
        h.value = l;
    }    

    static long getValue(final LongHolder h) {
        return h.value;
    }    
}
