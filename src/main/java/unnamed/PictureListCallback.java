/*
 * Asks the core's network layer for the picture list, with itself as response listener. On
 * success, a list whose count differs from the current one is downloaded again, and an equal count
 * is merged in place. Results that are not a PictureList are ignored.
 */
package unnamed;

final class PictureListCallback implements ResponseListener, Runnable {

  private ApplicationCore core;

  PictureListCallback(final ApplicationCore core) {
    this.core = core;
  }

  public final void run() {
    ApplicationCore.networkOf(core).requestPictureList(this);
  }

  public final void onFailure(final String outcome) {
    Log.log("ApplicationCore.BackgroundPictureListUpdateTask.failure() " + outcome);
  }

  public final void onSuccess(final Request req, final Object result) {
    if(result instanceof PictureList) {
        
        final PictureList newList = (PictureList)result;
        
        if( newList.getCount()!=core.getPictureList().getCount() ) {
            
            Log.log("crt list:"+ApplicationCore.pictureListOf(core)+" "+ApplicationCore.pictureListOf(core).getCount());
            Log.log("new list:"+newList+" "+newList.getCount());
            // Calling run directly does the download on the current thread, not a new one.
            new PictureDownloadTask(core, newList).run();
        }
        else {
          ApplicationCore.mergePictureList(core, newList);
        }
    }
  }
}
