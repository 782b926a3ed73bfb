package unnamed;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Thrown when an XML document cannot be parsed.
 */
public final class ParseException extends XmlPullParserException {
    private Throwable cause;
    
    public ParseException(final String msg, final XmlReader position, final Throwable cause) {
        // Only the parts that are present are joined. For example, msg "bad tag" with no position
        // or cause gives "bad tag ".
        super((null == msg ? "" : msg + " ")
            + ((null == position) ? "" : ("(position:" + position.getPositionDescription() + ") "))
            + ((null == cause) ? "" : ("caused by: " + cause)));
        this.cause = cause;
    }

    public Throwable getCause() {
        return cause;
    }

    public final void printStackTrace() {
        if (null == cause) {
            super.printStackTrace();
        } else {
            // Holding the System.err lock keeps the header line and the nested trace together when
            // other threads print.
            synchronized (System.err) {
                System.err.println(super.getMessage() + "; nested exception is:");
                cause.printStackTrace();
            }
        }
    }
}
