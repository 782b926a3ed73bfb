package unnamed;

/**
 * Fetches the bytes at path, decodes them as an image and adds it to the owner's pictures.
 */
final class ImageRequest implements MessageSink, Runnable {

    private final String path;
    private PictureEditScreen owner;

    ImageRequest(PictureEditScreen p, String url) {
        this.owner = p;
        this.path = url;
    }

    public final void run() {
        owner.core.getServer().fetchBytesForward(path, this);
    }

    public final void acceptText(String text) {
        // do nothing with this;
    }

    public final void accept(Object obj) {
        if (obj instanceof byte[]) {
            try {
                byte[] data = (byte[]) obj;
                ByteCodec i = ByteCodec.createImage(data, 0, data.length);
                // Text after the last '/'; "a/b/c.jpg" gives "c.jpg", and a path with no '/' is
                // kept whole.
                String filename = path.substring(path.lastIndexOf('/') + 1);
                PictureEditScreen.getPictures(owner).add(i);
                PictureEditScreen.getResources(owner).put(filename, i, true);
                PictureEditScreen.setExistingCount(owner, PictureEditScreen.getExistingCount(owner) + 1);
                PictureEditScreen.getForm(owner).revalidate();

            } catch (Exception ex) {
                // Decode errors are only logged; replies that are not byte[] are ignored.
                Logger.log(ex.toString());
            }
        }
    }

}
