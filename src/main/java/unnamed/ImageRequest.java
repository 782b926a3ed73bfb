/*
 * Loads one picture for a PictureEditScreen. run hands the path and this object to the network's
 * fetchBytesForward. accept, given a byte array, decodes it with ByteCodec.createImage, appends
 * the image to the screen's pictures, caches it by file name, raises the existing count and
 * revalidates the form.
 */
package unnamed;

/**
 * Fetches the bytes at path, decodes them as an image and adds it to the screen's pictures.
 */
final class ImageRequest implements MessageSink, Runnable {

    private final String path;
    private PictureEditScreen screen;

    ImageRequest(PictureEditScreen p, String url) {
        this.screen = p;
        this.path = url;
    }

    public final void run() {
        screen.core.getNetwork().fetchBytesForward(path, this);
    }

    public final void acceptText(String text) {
        // do nothing with this;
    }

    public final void accept(Object obj) {
        if (obj instanceof byte[]) {
            try {
                byte[] data = (byte[]) obj;
                ByteCodec i = ByteCodec.createImage(data, 0, data.length);
                // The name is the text after the last '/', so "a/b/pic.png" gives "pic.png"; a
                // path without '/' is kept whole, because lastIndexOf returns -1.
                String filename = path.substring(path.lastIndexOf('/') + 1);
                PictureEditScreen.getPicturesOf(screen).add(i);
                PictureEditScreen.getImageCacheOf(screen).put(filename, i, true);
                PictureEditScreen.setExistingCountOf(screen, PictureEditScreen.getExistingCountOf(screen) + 1);
                PictureEditScreen.getFormOf(screen).revalidate();

            } catch (Exception ex) {
                // A decode or update failure is only logged, and steps that already ran stay done.
                Log.log(ex.toString());
            }
        }
    }

}
