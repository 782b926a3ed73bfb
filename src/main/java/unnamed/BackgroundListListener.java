/*
 * Fetches the picture list in the background: run asks the network layer for it and passes this
 * object as the listener for the answer. On success, a list whose picture count differs from the
 * current one triggers a full download through PictureDownloadTask, run on the calling thread,
 * while an equal count just swaps the new list in. Failures are only logged.
 */
package unnamed;

final class BackgroundListListener implements Runnable, ResponseListener {

    private ApplicationCore core;
    
    BackgroundListListener(ApplicationCore app)
    {
        core = app;
    }
    
    /**
     * {@inheritDoc}
     */
    public void run() {
        ApplicationCore.networkOf(core).requestPictureList(this);
    }

    /**
     * {@inheritDoc}
     */
    public void onFailure(String message) {
        Log.log("ApplicationCore.BackgroundPictureListUpdateTask.failure() " + message);
    }

    /**
     * {@inheritDoc}
     */
    public void onSuccess(Request request, Object list) {
        
        // A response of any other type is ignored.
        if (list instanceof PictureList) {
            PictureList newList = (PictureList) list;
            
            // check for changes in number of contained pictures
            if (newList.getCount() != core.getPictureList().getCount()) {

                Log.log("crt list:" + ApplicationCore.pictureListOf(core) + " " + ApplicationCore.pictureListOf(core).getCount());
                Log.log("new list:" + newList + " " + newList.getCount());

                // picture count changed -> download whole list again
                new PictureDownloadTask(core, newList).run();
            } else {
                ApplicationCore.replacePictureList(core, newList);
            }
        }
    }
}
