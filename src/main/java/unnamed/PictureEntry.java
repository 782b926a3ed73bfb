/*
 * A downloaded picture: its URL, the last-modified text that came with it and its raw bytes. The
 * file name is taken from the last path segment of the URL. The getters and setImageData
 * synchronize on the entry, while readFrom and writeTo do not.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class PictureEntry implements StreamableData {
    private byte[] rawImage;
    private String fileName;
    private String lastModified;
    private String url;

    public PictureEntry() {
    }

    public PictureEntry(String url, String lastModified, byte[] rawImage) {
        // Keeps what follows the last slash, so "a/b/c.png" gives "c.png". With no slash,
        // lastIndexOf gives -1 and the whole URL becomes the file name.
        this.fileName = url.substring(url.lastIndexOf('/') + 1);
        this.url = url;
        this.lastModified = lastModified;
        this.rawImage = rawImage;
    }

    public final synchronized String getFileName() {
        return this.fileName;
    }

    public final synchronized String getUrl() {
        return this.url;
    }

    public final synchronized String getLastModified() {
        return this.lastModified;
    }

    public final synchronized byte[] getImageData() {
        return this.rawImage;
    }

    public final synchronized void setImageData(byte[] rawImage) {
        this.rawImage = rawImage;
    }

    public final void readFrom(DataInputStream in) throws IOException {

        // Order is lastModified, url, byte count, bytes, matching writeTo. fileName is not stored
        // but derived again from the url.
        this.lastModified = in.readUTF();
        this.url = in.readUTF();
        this.fileName = this.url.substring(this.url.lastIndexOf('/') + 1);
        // The array is sized by the stored count, and readFully fills it or throws EOFException if
        // the stream ends early.
        this.rawImage = new byte[in.readInt()];
        in.readFully(this.rawImage);
    }

    public final void writeTo(DataOutputStream out) throws IOException {
        out.writeUTF(this.lastModified);
        out.writeUTF(this.url);
        out.writeInt(this.rawImage.length);
        out.write(this.rawImage);
    }

    public final String toString() {
        StringBuffer result = new StringBuffer();

        result.append("pic name: ").append(getFileName());
        result.append(" lastModified: ").append(getLastModified());
        result.append("\nURL: ").append(getUrl());
        result.append("\nrawImage size: ").append(getImageData().length).append(
                " img: ").append(getImageData());

        return result.toString();
    }
}
