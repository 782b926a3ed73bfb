package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Holds a downloaded picture.
 */
public final class Picture implements Persistable {
    /**
     * Raw image bytes
     */
    private byte[] data;

    /**
     * Name of the image
     */
    private String fileName;

    /**
     * URL the image was downloaded from
     */
    private String url;

    /**
     * The Last-modified value
     */
    private String lastModified;

    
    /**
     * Empty constructor
     */
    public Picture() {
    }

    /**
     * fileName is the text after the last '/', or the whole url when it has none. url must not be
     * null.
     */
    public Picture(final String url, final String modified, final byte[] data) {
        fileName = url.substring(url.lastIndexOf('/') + 1);
        this.url       = url;
        lastModified   = modified;
        this.data      = data;
    }


    /**
     * Getter for name of the image.
     *
     * @return fileName
     */
    public synchronized String getFileName() {
        return fileName;
    }


    /**
     * Getter for the URL
     *
     * @return URL from which this image was downloaded
     */
    public synchronized String getUrl() {
        return this.url;
    }


    /**
     * Getter for the lastModified
     *
     * @return The lastModified
     */
    public synchronized String getLastModified() {
        return this.lastModified;
    }


    /**
     * Getter for the raw image bytes
     *
     * @return The image data
     */
    public synchronized byte[] getData() {
        return this.data;
    }


    /**
     * Setter for the raw image bytes
     *
     * @param data the raw image bytes
     */
    public synchronized void setData(final byte[] data) {
        this.data = data;
    }


    /**
     * Read a Picture from the given DataInputStream
     *
     * @param stream the stream
     * @throws IOException on I/O error
     */
    public void readFrom(final DataInputStream stream) throws IOException {
        // Order is lastModified, url, length, then bytes, matching writeTo. fileName is not stored
        // but derived from url again. A negative length throws NegativeArraySizeException.
        lastModified   = stream.readUTF();
        url            = stream.readUTF();
        fileName       = url.substring(url.lastIndexOf('/') + 1);
        data           = new byte[stream.readInt()];
        stream.readFully(data);
    }


    /**
     * Writes this Picture to the given DataOuputStream
     *
     * @param stream the stream
     * @throws IOException on I/O error
     */
    public void writeTo(final DataOutputStream stream) throws IOException {
        // lastModified, url and data must be non-null. writeUTF throws UTFDataFormatException
        // above 65535 encoded bytes.
        stream.writeUTF(lastModified);
        stream.writeUTF(url);
        stream.writeInt(data.length);
        stream.write(data);
    }


    /**
     * Returns a human-readable description of this picture
     *
     * @return a String containing this picture description
     */
    public String toString() {
        StringBuffer str = new StringBuffer();
        str.append("pic name: ").append(getFileName());
        str.append(" lastModified: ").append(getLastModified());
        str.append("\nURL: ").append(getUrl());
        // Appending a byte[] prints the array reference, not its contents.
        str.append("\nrawImage size: ").append(getData().length).append(" img: ").append(getData());

        return str.toString();
    }
}
