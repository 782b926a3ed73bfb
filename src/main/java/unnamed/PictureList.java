/*
 * Holds an array of picture entries and saves it behind a version number. Reading it back also
 * puts each picture's bytes into the image cache reached through ApplicationCore's getI18n(),
 * keyed by file name. A core must therefore exist before readFrom runs.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class PictureList implements StreamableData {
    private PictureEntry[] pictures;

    public PictureList() {
    }

    public PictureList(PictureEntry[] pics) {
        this.pictures = pics;
    }

    public final PictureEntry getPicture(int index) {
        // Nothing is checked here: index must be below getCount, and the array must be set.
        return this.pictures[index];
    }

    public final int getCount() {
        if (this.pictures == null)
            return 0;

        return this.pictures.length;
    }

    public final PictureEntry findPicture(String picName) {
        // Returns the first entry whose file name equals picName; matching is case-sensitive.
        if (this.pictures == null) {
            return null;
        }

        for (int i = 0; i < this.pictures.length; i++) {
            if (this.pictures[i].getFileName().equals(picName))
                return this.pictures[i];
        }

        return null;
    }

    public final void readFrom(DataInputStream in) throws IOException {
        int stored_version = in.readInt();
        // Only version 1 is accepted; anything else throws IOException before any picture is read.
        if (stored_version != 1) {
            throw new IOException("Different version in sotorage!");
        }

        int len = in.readInt();
        this.pictures = new PictureEntry[len];
        for (int i = 0; i < len; i++) {
            this.pictures[i] = new PictureEntry();
            this.pictures[i].readFrom(in);
            try {
                // force is true, so an image already cached under the same name is replaced. An
                // IllegalArgumentException from this step is only logged, and the entry stays in
                // the list.
                ApplicationCore.getInstance().getI18n().getImageCache().putImage(
                        this.pictures[i].getFileName(),
                        ByteCodec.create(this.pictures[i].getImageData(), 0,
                                this.pictures[i].getImageData().length), true);
            } catch (IllegalArgumentException e) {
                Log.debug(e.toString());
                if (Log.getLevel() == 1)
                    e.printStackTrace();
            }
        }
    }

    public final void writeTo(DataOutputStream out) throws IOException {
        out.writeInt(1);

        Log.debug("Saving: " + this);
        Log.debug("pictures array: " + this.pictures);
        // Layout is version, count, then each entry in order. The array must be set here, since
        // its length is written directly.
        out.writeInt(this.pictures.length);
        Log.debug("wrote len: " + this.pictures.length);
        for (int i = 0; i < this.pictures.length; i++) {
            Log.debug("writing: " + this.pictures[i]);
            this.pictures[i].writeTo(out);
        }
    }
}
