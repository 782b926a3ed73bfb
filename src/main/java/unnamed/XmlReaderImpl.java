package unnamed;

import java.io.IOException;
import java.io.InputStream;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * kXML's parser, reporting its errors as ParseException.
 */
public final class XmlReaderImpl extends KXmlParser implements XmlReader {

    private ParseException wrap(XmlPullParserException e) {
        return e instanceof ParseException ? (ParseException) e : new ParseException(null, null, e);
    }

    public void setInput(InputStream in, String encoding) throws ParseException {
        try { super.setInput(in, encoding); } catch (XmlPullParserException e) { throw wrap(e); }
    }

    public int getEventType() throws ParseException {
        try { return super.getEventType(); } catch (XmlPullParserException e) { throw wrap(e); }
    }

    public int next() throws IOException, ParseException {
        try { return super.next(); } catch (XmlPullParserException e) { throw wrap(e); }
    }

    public int nextTag() throws IOException, ParseException {
        try { return super.nextTag(); } catch (XmlPullParserException e) { throw wrap(e); }
    }

    public String nextText() throws IOException, ParseException {
        try { return super.nextText(); } catch (XmlPullParserException e) { throw wrap(e); }
    }

    public void require(int type, String namespace, String name) throws IOException, ParseException {
        try { super.require(type, namespace, name); } catch (XmlPullParserException e) { throw wrap(e); }
    }
}
