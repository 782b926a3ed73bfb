package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * The part of the XmlPull parser API the reply parser uses (event codes 0 START_DOCUMENT,
 * 1 END_DOCUMENT, 2 START_TAG, 3 END_TAG, 4 TEXT).
 */
public interface XmlReader {
    void setInput(InputStream in, String encoding) throws ParseException;

    int getEventType() throws ParseException;

    int next() throws IOException, ParseException;

    int nextTag() throws IOException, ParseException;

    String nextText() throws IOException, ParseException;

    void require(int type, String namespace, String name) throws IOException, ParseException;

    String getName();

    String getText();

    String getAttributeValue(String namespace, String name);

    String getPositionDescription();
}
