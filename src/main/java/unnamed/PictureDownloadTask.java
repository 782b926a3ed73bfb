package unnamed;

/**
 * Downloads the images of a list one after another and saves them
 * in the background.
 */
final class PictureDownloadTask implements Runnable, ResponseListener {

    private PictureList list;
    private PictureEntry current;
    private ApplicationCore ac;

    public PictureDownloadTask(ApplicationCore ac, PictureList list) {
        this.ac = ac;
        this.list = list;
    }

    /**
     * Requests every picture in index order, then sets the list as current and saves it under
     * "picture_list" on this same thread. onSuccess() writes into whichever entry `current` holds
     * when a response arrives.
     */
    public void run() {
        
        for(int i=0;i<list.getCount();i++) {
            current = list.getPicture(i);
            ApplicationCore.networkOf(ac).downloadBytes(current.getUrl(), this);
        }

        Log.debug("Done with new list, SAVING>>>");
        ApplicationCore.replacePictureList(ac, list);

        // Store the new list here
        new StorageSaveTask(ac, list, "picture_list").run();
    }

    public void onFailure(String reason) {
        Log.debug("ApplicationCore.BackgroundImageDownloadtask.failure()" + reason);
    }

    /**
     * Payloads that are not byte arrays are ignored. A cache rejection is only logged, and the
     * entry keeps the image data already set.
     */
    public void onSuccess(Request r, Object o) {
        
        if(o instanceof byte[]) {
            byte data[] = (byte[])o;
            
            current.setImageData(data);
            
            Log.debug("Done with: " + current.getFileName());
            
            try {
                ApplicationCore.i18nOf(ac).getImageCache().putImage(
                    current.getFileName(),
                    ByteCodec.create(data, 0, data.length),
                    true);
            }
            catch (IllegalArgumentException e) {
                Log.debug("ApplicationCore.BackgroundImageDownloadtask.success() " + e);
            }
        }
    }
}
